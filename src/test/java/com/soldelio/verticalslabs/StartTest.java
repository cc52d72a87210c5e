/*
 * Copies the sample game folder and starts it once on the client side with no config file, then
 * checks the results of that start. The printed text is checked for registrations, creative tab
 * entries and names. The generated folder is checked for the written config, block states, models,
 * loot tables, recipes and tags. The single @BeforeAll start fills the static folder and output
 * that all tests only read.
 */
package com.soldelio.verticalslabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sample game folder started on the client with a fresh config. */
class StartTest {

    @TempDir
    static Path game;
    static String printed;

    @BeforeAll
    static void start() throws Exception {
        TestGame.copySample(game);
        // The client side also generates assets and prints names, unlike the server start in
        // ConfigStartTest.
        printed = TestGame.start(game, "client");
    }

    @Test
    void registersEachModdedSlabWithItemAndBuildingBlocksEntryButNotVanillaOrDeduped() {
        // startsWith pins the order. First comes each registration line, sorted by id and each
        // with its item. Then comes one building blocks line per slab in the same order, and only
        // then the name lines. No other vanilla slab than pale oak appears.
        assertTrue(printed.startsWith("""
                vertical slab v_slab_compat:minecraft/pale_oak_vertical_slab from minecraft:pale_oak_slab with item
                vertical slab v_slab_compat:mymod/basalt_pillar_vertical_slab from mymod:basalt_pillar_slab with item
                vertical slab v_slab_compat:mymod/marble_half_vertical_slab from mymod:marble_half with item
                vertical slab v_slab_compat:mymod/marble_vertical_slab from mymod:marble_slab with item
                building blocks: v_slab_compat:minecraft/pale_oak_vertical_slab
                building blocks: v_slab_compat:mymod/basalt_pillar_vertical_slab
                building blocks: v_slab_compat:mymod/marble_half_vertical_slab
                building blocks: v_slab_compat:mymod/marble_vertical_slab
                name"""), printed);
    }

    @Test
    void firstStartWritesTheConfigWithDefaultsAndComments() throws Exception {
        // No config was copied in, so this file must have been written by the start itself.
        String config = Files.readString(game.resolve("config/vertical_slabs_everywhere-common.toml"));
        // Each line is checked only for presence, so their order and any other lines in the file
        // are free.
        for (String line : new String[] {"[general]", "skipped_mods = []", "skipped_blocks = [\"amendments:carpet_slab\"]",
                "force_generate = []", "max_registrations = -1", "log_registered = false", "emit_stonecutter_recipes = true",
                "# When true, log one INFO line per registered slab on load."}) {
            assertTrue(config.contains(line), line);
        }
    }

    @Test
    void writesBlockstateAndModelsTexturedFromTheFullBlock() throws Exception {
        Path assets = game.resolve("generated/assets/v_slab_compat");
        JsonObject variants = TestGame.json(assets.resolve("blockstates/mymod/marble_vertical_slab.json")).getAsJsonObject("variants");
        // One variant per horizontal facing plus double; there are no top or bottom types as on a
        // normal slab.
        assertEquals(Set.of("type=north", "type=east", "type=south", "type=west", "type=double"), variants.keySet());
        // East is the north model turned 90 degrees about the vertical axis.
        assertEquals(90, variants.getAsJsonObject("type=east").get("y").getAsInt());
        // The double state uses its own _double model rather than a rotated half.
        assertEquals("v_slab_compat:block/mymod/marble_vertical_slab_double", variants.getAsJsonObject("type=double").get("model").getAsString());

        for (String model : new String[] {"marble_vertical_slab", "marble_vertical_slab_double"}) {
            JsonObject textures = TestGame.json(assets.resolve("models/block/mymod/" + model + ".json")).getAsJsonObject("textures");
            // For marble, all four faces of both models use the one texture mymod:block/marble.
            for (String face : new String[] {"top", "bottom", "side", "cap"}) {
                assertEquals("mymod:block/marble", textures.get(face).getAsString(), model + " " + face);
            }
        }
        // A pillar-like slab keeps its end texture for top and bottom and its side texture for the
        // side.
        JsonObject pillar = TestGame.json(assets.resolve("models/block/mymod/basalt_pillar_vertical_slab.json")).getAsJsonObject("textures");
        assertEquals("mymod:block/basalt_pillar_top", pillar.get("top").getAsString());
        assertEquals("mymod:block/basalt_pillar_top", pillar.get("bottom").getAsString());
        assertEquals("mymod:block/basalt_pillar", pillar.get("side").getAsString());
        // The item model reuses the block model as its parent instead of defining its own.
        assertEquals("v_slab_compat:block/mymod/marble_vertical_slab",
                TestGame.json(assets.resolve("models/item/mymod/marble_vertical_slab.json")).get("parent").getAsString());
    }

    @Test
    void namesEachSlabFromTheLanguageOrItsPath() {
        // The language name has "Vertical" inserted before "Slab".
        assertTrue(printed.contains("name block.v_slab_compat.mymod.marble_vertical_slab = Marble Vertical Slab\n"), printed);
        // This parent's name has no "Slab" word, so "Vertical" is put in front instead.
        assertTrue(printed.contains("name block.v_slab_compat.mymod.marble_half_vertical_slab = Vertical Marble Half\n"), printed);
    }

    @Test
    void writesLootTableRecipesAndTags() throws Exception {
        Path data = game.resolve("generated/data");
        Path recipes = data.resolve("v_slab_compat/recipe/mymod");
        JsonObject forward = TestGame.json(recipes.resolve("marble_vertical_slab_from_slab.json"));
        assertEquals("[\"#\",\"#\",\"#\"]", forward.get("pattern").toString());
        assertEquals("mymod:marble_slab", forward.getAsJsonObject("key").getAsJsonObject("#").get("item").getAsString());
        assertEquals("{\"id\":\"v_slab_compat:mymod/marble_vertical_slab\",\"count\":3}", forward.get("result").toString());
        JsonObject reverse = TestGame.json(recipes.resolve("marble_slab_from_vertical.json"));
        assertEquals("[\"###\"]", reverse.get("pattern").toString());
        assertEquals("{\"id\":\"mymod:marble_slab\",\"count\":3}", reverse.get("result").toString());
        // Stonecutting recipes both ways exist here because the fresh config has
        // emit_stonecutter_recipes = true.
        assertTrue(Files.exists(recipes.resolve("marble_vertical_slab_stonecutting.json")));
        assertTrue(Files.exists(recipes.resolve("marble_slab_from_vertical_stonecutting.json")));
        // The basalt pillar slab has no item: its vertical slab gets a loot table but no recipes.
        assertFalse(Files.exists(recipes.resolve("basalt_pillar_vertical_slab_from_slab.json")));
        // Without an item there is nothing to craft, but the block still needs a loot table.
        assertTrue(Files.exists(data.resolve("v_slab_compat/loot_table/blocks/mymod/basalt_pillar_vertical_slab.json")));

        // The loot table drops one of the vertical slab's item, set to two when the block state
        // type is double, with explosion decay applied.
        assertEquals("{\"type\":\"minecraft:block\",\"pools\":[{\"rolls\":1.0,\"entries\":[{\"type\":\"minecraft:item\","
                        + "\"name\":\"v_slab_compat:mymod/marble_vertical_slab\",\"functions\":[{\"function\":\"minecraft:set_count\","
                        + "\"count\":2.0,\"conditions\":[{\"condition\":\"minecraft:block_state_property\","
                        + "\"block\":\"v_slab_compat:mymod/marble_vertical_slab\",\"properties\":{\"type\":\"double\"}}]},"
                        + "{\"function\":\"minecraft:explosion_decay\"}]}]}]}",
                TestGame.json(data.resolve("v_slab_compat/loot_table/blocks/mymod/marble_vertical_slab.json")).toString());

        String marble = "\"v_slab_compat:mymod/marble_vertical_slab\"";
        // Each tag is checked for the marble id among its values, whatever else the tag holds.
        for (String tag : new String[] {"c/tags/block/vertical_slabs", "c/tags/item/vertical_slabs", "c/tags/block/slabs",
                "quark/tags/block/vertical_slab", "quark/tags/item/vertical_slab", "minecraft/tags/block/mineable/pickaxe"}) {
            assertTrue(TestGame.json(data.resolve(tag + ".json")).get("values").toString().contains(marble), tag);
        }
        // Marble lands in the pickaxe tag, not the axe tag.
        assertFalse(TestGame.json(data.resolve("minecraft/tags/block/mineable/axe.json")).toString().contains(marble));
    }
}
