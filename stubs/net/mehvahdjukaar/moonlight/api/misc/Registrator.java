// Stand-in for Moonlight's Registrator (the library can't be had here): registers one entry under an id.
package net.mehvahdjukaar.moonlight.api.misc;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface Registrator<T> {
    void register(ResourceLocation id, T value);
}
