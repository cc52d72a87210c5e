// Stand-in for Moonlight's ResType (the library can't be had here): the folder of each kind of resource.
package net.mehvahdjukaar.moonlight.api.resources;

import net.minecraft.resources.ResourceLocation;

public enum ResType {
    BLOCKSTATES("blockstates"),
    MODELS("models"),
    BLOCK_MODELS("models/block"),
    ITEM_MODELS("models/item"),
    RECIPES("recipe"),
    BLOCK_LOOT_TABLES("loot_table/blocks");

    private final String folder;

    ResType(String folder) {
        this.folder = folder;
    }

    /** The file of a resource id: {@code <ns>:<folder>/<path>.json}. */
    public ResourceLocation getPath(ResourceLocation id) {
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + "/" + id.getPath() + ".json");
    }

    public ResourceLocation getPath(String id) {
        return getPath(ResourceLocation.parse(id));
    }
}
