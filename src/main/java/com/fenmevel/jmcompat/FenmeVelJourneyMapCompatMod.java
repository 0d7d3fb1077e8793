/*
 * Mod entry point that, only when running on the client, registers the static dimension-visit
 * handlers on the game event bus; MOD_ID also names the config subfolder the storage writes into.
 */
package com.fenmevel.jmcompat;

import com.fenmevel.jmcompat.client.ClientDimVisitHooks;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

/**
 * 仅负责在客户端注册维度访问钩子。
 */
@Mod(FenmeVelJourneyMapCompatMod.MOD_ID)
public final class FenmeVelJourneyMapCompatMod {

    public static final String MOD_ID = "fenmevel_jm_compat";

    public FenmeVelJourneyMapCompatMod(IEventBus modEventBus, ModContainer container) {
        // The handlers call Minecraft.getInstance(), which exists only on the client, so a
        // dedicated server never registers them.
        if (FMLEnvironment.dist.isClient()) {
            NeoForge.EVENT_BUS.register(ClientDimVisitHooks.class);
        }
    }
}
