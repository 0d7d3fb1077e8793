// Stand-in for NeoForge's PlayerTickEvent, posted on both sides.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerTickEvent extends Event {
    public static class Post extends PlayerTickEvent {
        private final Player player;

        public Post(Player player) {
            this.player = player;
        }

        public Player getEntity() {
            return this.player;
        }
    }
}
