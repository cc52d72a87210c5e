// Stand-in for Minecraft's Registry (the game can't be had here): ids to values, in registration
// order, refusing an id twice, with the tags the game binds to it.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Registry<T> {

    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();

    public T register(ResourceLocation id, T value) {
        if (containsKey(id)) throw new IllegalStateException("Duplicate registration for " + id);
        entries.put(new ResourceKey<>(id), value);
        keys.put(value, id);
        return value;
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return Collections.unmodifiableSet(entries.entrySet());
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(new ResourceKey<>(id));
    }

    public ResourceLocation getKey(T value) {
        // An unregistered value gives null here, unlike the game's block registry, which gives its
        // default key.
        return keys.get(value);
    }

    public void bindTag(TagKey<T> tag, Set<ResourceLocation> ids) {
        tags.put(tag, Set.copyOf(ids));
    }

    public boolean isInTag(T value, TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of()).contains(getKey(value));
    }
}
