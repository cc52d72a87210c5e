// Stand-in for Moonlight's DynamicTexturePack (the library can't be had here): client assets.
package net.mehvahdjukaar.moonlight.api.resources.pack;

import com.google.gson.JsonElement;

import net.mehvahdjukaar.moonlight.api.resources.ResType;
import net.minecraft.resources.ResourceLocation;

public class DynamicTexturePack extends DynamicResourcePack {

    public DynamicTexturePack(ResourceLocation name) {
        // The name is dropped here; Moonlight's pack keeps it as its id.
        super("assets");
    }

    public void addBlockState(ResourceLocation id, JsonElement json) {
        addJson(id, json, ResType.BLOCKSTATES);
    }

    public void addBlockModel(ResourceLocation id, JsonElement json) {
        addJson(id, json, ResType.BLOCK_MODELS);
    }

    public void addItemModel(ResourceLocation id, JsonElement json) {
        addJson(id, json, ResType.ITEM_MODELS);
    }
}
