// Stand-in for Minecraft's ResourceKey: keys of one location are equal.
package net.minecraft.resources;

/**
 * Holds no registry name, unlike Minecraft's ResourceKey, which holds one.
 */
public record ResourceKey<T>(ResourceLocation location) {}
