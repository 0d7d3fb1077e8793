// Stand-in for NeoForge's FMLEnvironment; the loader sets the side, here Main or a test does.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Mutable and dedicated server by default here, unlike NeoForge's, which the loader fixes at
     * startup.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
