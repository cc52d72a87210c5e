package com.soldelio.verticalslabs.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.soldelio.verticalslabs.Registrar;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

class ServerResourcesTest {

    @Test
    void aSlabWhoseItemFailedGetsBlockTagsOnly() {
        for (String slab : new String[] {"u:good_slab", "u:bad_slab"}) {
            ResourceLocation id = ResourceLocation.parse(slab);
            Block block = BuiltInRegistries.BLOCK.register(id, new SlabBlock(new BlockBehaviour.Properties()));
            BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        }
        Registrar.registerBlocks(BuiltInRegistries.BLOCK::register);
        Registrar.registerItems((id, item) -> {
            if (id.getPath().startsWith("u/bad")) throw new IllegalStateException("refused");
            BuiltInRegistries.ITEM.register(id, item);
        });

        ServerResources resources = new ServerResources();
        resources.regenerateDynamicAssets(null);
        Map<String, JsonElement> data = resources.getDynamicPack().getResources();
        List<String> files = data.keySet().stream().filter(f -> f.startsWith("data/v_slab_compat/")).toList();
        assertEquals(List.of("data/v_slab_compat/loot_table/blocks/u/good_vertical_slab.json",
                "data/v_slab_compat/recipe/u/good_slab_from_vertical.json",
                "data/v_slab_compat/recipe/u/good_slab_from_vertical_stonecutting.json",
                "data/v_slab_compat/recipe/u/good_vertical_slab_from_slab.json",
                "data/v_slab_compat/recipe/u/good_vertical_slab_stonecutting.json"), files);
        assertEquals("[\"v_slab_compat:u/bad_vertical_slab\",\"v_slab_compat:u/good_vertical_slab\"]",
                data.get("data/c/tags/block/vertical_slabs.json").getAsJsonObject().get("values").toString());
        assertEquals("[\"v_slab_compat:u/good_vertical_slab\"]",
                data.get("data/c/tags/item/vertical_slabs.json").getAsJsonObject().get("values").toString());
        assertTrue(Registrar.itemFailed(ResourceLocation.parse("v_slab_compat:u/bad_vertical_slab")));
    }
}
