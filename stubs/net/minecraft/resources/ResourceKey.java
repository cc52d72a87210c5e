// Stand-in for Minecraft's ResourceKey (the game can't be had here): the id of a registry entry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
