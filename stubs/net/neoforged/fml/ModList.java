// Stand-in for FML's ModList (the loader can't be had here): the ids of the loaded mods.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {

    private static ModList instance = new ModList(Set.of());
    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = Set.copyOf(modIds);
    }

    public static ModList get() {
        return instance;
    }

    /** Set by the loader once it has found the mods. */
    public static void load(Set<String> modIds) {
        instance = new ModList(modIds);
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
