// Stand-in for the game and the loader: loads the mod and posts the client's events for one player.
package net.minecraft.client.main;

import com.fenmevel.jmcompat.FenmeVelJourneyMapCompatMod;
import com.fenmevel.jmcompat.client.TravelerVisitedDimensionsStorage;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class Main {
    /**
     * Unlike Minecraft's Main, which starts the game, this one joins the UUID in args[0] to
     * args[1], travels through the rest, logs out and prints whether storage reports each named
     * dimension visited.
     */
    public static void main(String[] args) {
        load(Dist.CLIENT);
        UUID uuid = UUID.fromString(args[0]);
        join(uuid, args[1]);
        for (int i = 2; i < args.length; i++) {
            travel(args[i]);
        }
        leave();
        for (int i = 1; i < args.length; i++) {
            System.out.println(args[i] + " visited: " + TravelerVisitedDimensionsStorage.getInstance().hasVisited(uuid, key(args[i])));
        }
    }

    public static void load(Dist dist) {
        FMLEnvironment.dist = dist;
        new FenmeVelJourneyMapCompatMod(BusBuilder.builder().build(), new ModContainer());
    }

    public static void join(UUID player, String dimension) {
        Minecraft.getInstance().player = new LocalPlayer(player, level(dimension, true));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Minecraft.getInstance().player));
    }

    // The client gets a new player in the new level when the dimension changes.
    public static void travel(String dimension) {
        Minecraft mc = Minecraft.getInstance();
        mc.player = new LocalPlayer(mc.player.getUUID(), level(dimension, true));
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(mc.player));
    }

    public static void leave() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.getInstance().player));
    }

    public static ResourceKey<Level> key(String id) {
        return new ResourceKey<>(ResourceLocation.parse(id));
    }

    public static Level level(String id, boolean clientSide) {
        return new Level(key(id), clientSide);
    }
}
