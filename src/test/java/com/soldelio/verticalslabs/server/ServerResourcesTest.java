/*
 * Registers two slabs with block items and has Registrar register both vertical slabs. Their items
 * are then registered through a callback that throws for the bad one, and the server data pack is
 * generated. The failure is recorded by Registrar.itemFailed. The bad slab gets block tags only:
 * no loot table, no recipes and no item tag entry. The good slab gets all of these.
 */
package com.soldelio.verticalslabs.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldelio.verticalslabs.Registrar;
import com.soldelio.verticalslabs.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerResourcesTest {

    @Test
    void aSlabWhoseItemFailedGetsBlockTagsOnly(@TempDir Path generated) throws IOException {
        for (String slab : new String[] {"u:good_slab", "u:bad_slab"}) {
            ResourceLocation id = ResourceLocation.parse(slab);
            Block block = BuiltInRegistries.BLOCK.register(id, new SlabBlock(new BlockBehaviour.Properties()));
            // The parents need items too, as StartTest shows a slab without an item gets no
            // recipes.
            BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        }
        Registrar.registerBlocks(BuiltInRegistries.BLOCK::register);
        Registrar.registerItems((id, item) -> {
            // u/bad sorts before u/good, yet good's item is still registered, so registerItems
            // goes on past a failing entry.
            if (id.getPath().startsWith("u/bad")) throw new IllegalStateException("refused");
            BuiltInRegistries.ITEM.register(id, item);
        });

        ServerResources resources = new ServerResources();
        // The server generator is given no resource manager at all.
        resources.regenerateDynamicAssets(null);
        resources.getDynamicPack().writeTo(generated);
        Path data = generated.resolve("data/v_slab_compat");
        try (Stream<Path> files = Files.walk(data)) {
            // All files under data/v_slab_compat, sorted: only the good slab's loot table and its
            // four recipes.
            assertEquals(List.of("loot_table/blocks/u/good_vertical_slab.json", "recipe/u/good_slab_from_vertical.json",
                    "recipe/u/good_slab_from_vertical_stonecutting.json", "recipe/u/good_vertical_slab_from_slab.json",
                    "recipe/u/good_vertical_slab_stonecutting.json"),
                    files.filter(Files::isRegularFile).map(f -> data.relativize(f).toString()).sorted().toList());
        }
        // Block tags list both slabs, sorted by id, even the one whose item failed.
        assertEquals("[\"v_slab_compat:u/bad_vertical_slab\",\"v_slab_compat:u/good_vertical_slab\"]",
                values(generated.resolve("data/c/tags/block/vertical_slabs.json")));
        assertEquals("[\"v_slab_compat:u/good_vertical_slab\"]", values(generated.resolve("data/c/tags/item/vertical_slabs.json")));
        assertTrue(Registrar.itemFailed(ResourceLocation.parse("v_slab_compat:u/bad_vertical_slab")));
    }

    private static String values(Path tag) throws IOException {
        return TestGame.json(tag).get("values").toString();
    }
}
