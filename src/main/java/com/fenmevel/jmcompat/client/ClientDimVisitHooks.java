/*
 * Follows which dimension the local player is in on the client and reports each change to the
 * visited-dimensions storage. Login reports the starting dimension. After each tick of the local
 * player, the current dimension is compared with the last one reported. Logout clears that shared
 * static field, so the next session reports its first dimension again.
 */
package com.fenmevel.jmcompat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 客户端：本地玩家进入各维度时更新 {@link TravelerVisitedDimensionsStorage}。
 */
public final class ClientDimVisitHooks {

    private static ResourceKey<Level> lastLoggedDim;

    private ClientDimVisitHooks() {}

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        if (event.getPlayer() == null) {
            return;
        }
        lastLoggedDim = null;
        TravelerVisitedDimensionsStorage.getInstance().noteVisited(event.getPlayer().getUUID(),
                event.getPlayer().level().dimension());
        // Set after the note so the first tick in the same dimension is not reported again; a
        // repeat would only be a no-op, because the set ignores duplicates.
        lastLoggedDim = event.getPlayer().level().dimension();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        lastLoggedDim = null;
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Player ticks also fire for the integrated server's copy of the player, and this skips
        // those.
        if (!event.getEntity().level().isClientSide()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Other players loaded on the client tick here too; the UUID match limits tracking to the
        // local player.
        if (mc.player == null || !event.getEntity().getUUID().equals(mc.player.getUUID())) {
            return;
        }
        ResourceKey<Level> dim = mc.player.level().dimension();
        // After login-out the field is null, so any dimension counts as new; after a trip from the
        // Overworld to the Nether the keys differ and the Nether is noted once.
        if (lastLoggedDim == null || !lastLoggedDim.equals(dim)) {
            TravelerVisitedDimensionsStorage.getInstance().noteVisited(mc.player.getUUID(), dim);
            lastLoggedDim = dim;
        }
    }
}
