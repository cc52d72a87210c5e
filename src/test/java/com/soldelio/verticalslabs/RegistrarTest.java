/*
 * Registers a fixed set of slab and plain blocks into the block registry once, then tests how
 * Registrar picks which vertical slabs to make. Each case rewrites the config file, reloads its
 * startup values and collects the ids that Registrar.registerBlocks hands to its callback. The
 * callback only records ids and never registers them. So every case scans the same blocks, and its
 * result depends only on the config it was given.
 */
package com.soldelio.verticalslabs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Registrar's rules, with the config read from its file as when the spec is not loaded yet. */
class RegistrarTest {

    @TempDir
    static Path game;

    @BeforeAll
    static void registerBlocks() throws Exception {
        // Points the config folder at the temporary folder, so the file registerWith writes is the
        // one Config reads.
        FMLPaths.loadAbsolutePaths(game);
        // Loads Blocks first so the vanilla blocks, such as minecraft:stone_slab, are already in
        // the registry. The force test relies on that block.
        Class.forName(Blocks.class.getName());
        for (String slab : new String[] {"quark:oak_slab", "minecraft:pale_oak_slab", "mymod:oak_slab", "mymod:marble_slab",
                "mymod:a/b_slab", "mymod:marble_half", "mymod:glass_slab", "mymod:stone_vertical_slab", "other:brick_slab",
                "mymod:taken_slab"}) {
            BuiltInRegistries.BLOCK.register(ResourceLocation.parse(slab), new SlabBlock(new BlockBehaviour.Properties()));
        }
        // These plain blocks already hold a Quark vertical slab id and the id the Registrar would
        // give mymod:taken_slab.
        for (String block : new String[] {"quark:oak_vertical_slab", "v_slab_compat:mymod/taken_vertical_slab"}) {
            BuiltInRegistries.BLOCK.register(ResourceLocation.parse(block), new Block(new BlockBehaviour.Properties()));
        }
    }

    /**
     * The arguments are pasted into the TOML as they are, so lists must be passed as bracketed,
     * quoted TOML text. A max of -1 means no cap.
     */
    private static List<String> registerWith(String skippedMods, String skippedBlocks, String forceGenerate, int max)
            throws Exception {
        TestGame.write(FMLPaths.CONFIGDIR.get().resolve("vertical_slabs_everywhere-common.toml"), """
                [general]
                skipped_mods = %s
                skipped_blocks = %s
                force_generate = %s
                max_registrations = %d
                """.formatted(skippedMods, skippedBlocks, forceGenerate, max));
        // Needed after each write: the values are read from the file, and without this call the
        // previous case's config would apply.
        Config.loadStartupValues();
        List<String> ids = new ArrayList<>();
        Registrar.registerBlocks((id, block) -> ids.add(id.toString()));
        return ids;
    }

    @Test
    void skipsQuarkVanillaListedVerticalTakenAndSameMaterialSlabs() throws Exception {
        // Ids come out sorted. other:brick_slab is dropped by skipped_mods and mymod:glass_slab by
        // skipped_blocks. mymod:stone_vertical_slab is dropped as already vertical, and
        // mymod:taken_slab because its target id is taken. quark:oak_slab and mymod:oak_slab are
        // also left out.
        assertEquals(List.of("v_slab_compat:minecraft/pale_oak_vertical_slab", "v_slab_compat:mymod/a/b_vertical_slab",
                        "v_slab_compat:mymod/marble_half_vertical_slab", "v_slab_compat:mymod/marble_vertical_slab"),
                registerWith("[\"other\"]", "[\"mymod:glass_slab\"]", "[]", -1));
    }

    @Test
    void forceGenerateOverridesSkipsButNotATakenIdOrAVerticalParent() throws Exception {
        List<String> ids = registerWith("[\"other\"]", "[]", """
                ["other:brick_slab", "quark:oak_slab", "mymod:oak_slab", "minecraft:stone_slab",
                 "mymod:stone_vertical_slab", "mymod:taken_slab"]""", -1);
        // With skipped_blocks empty, glass comes back. Forcing brings back brick, both oak slabs
        // and vanilla stone. Even quark:oak_slab returns, under v_slab_compat next to Quark's own
        // block. The vertical parent and the taken id stay out despite being forced.
        assertEquals(List.of("v_slab_compat:minecraft/pale_oak_vertical_slab", "v_slab_compat:minecraft/stone_vertical_slab",
                "v_slab_compat:mymod/a/b_vertical_slab", "v_slab_compat:mymod/glass_vertical_slab",
                "v_slab_compat:mymod/marble_half_vertical_slab", "v_slab_compat:mymod/marble_vertical_slab",
                "v_slab_compat:mymod/oak_vertical_slab", "v_slab_compat:other/brick_vertical_slab",
                "v_slab_compat:quark/oak_vertical_slab"), ids);
    }

    @Test
    void maxRegistrationsCapsTheSortedScan() throws Exception {
        // A cap of 2 keeps the first two ids of the sorted scan. A cap of 0 registers nothing,
        // whereas -1 here, and 500000 in ConfigStartTest, leave the scan unlimited.
        assertEquals(List.of("v_slab_compat:minecraft/pale_oak_vertical_slab", "v_slab_compat:mymod/a/b_vertical_slab"),
                registerWith("[]", "[]", "[]", 2));
        assertEquals(List.of(), registerWith("[]", "[]", "[]", 0));
    }
}
