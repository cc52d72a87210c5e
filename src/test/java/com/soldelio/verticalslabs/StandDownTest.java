/*
 * Starts a game folder whose blocks.txt already holds a block in the v_slab_compat namespace, on
 * the client. The mod then does nothing except write its config: it prints nothing, records no
 * registration, adds no vertical slab to the block registry and generates no files.
 */
package com.soldelio.verticalslabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandDownTest {

    @Test
    void aLoadedV_slab_compatModLeavesOnlyTheConfig(@TempDir Path game) throws Exception {
        // The second line places a plain block in v_slab_compat; that alone makes the mod stand
        // down even though a modded slab is present.
        TestGame.write(game.resolve("blocks.txt"), "mymod:marble_slab slab\nv_slab_compat:x block\n");

        assertEquals("", TestGame.start(game, "client"));
        assertTrue(Files.exists(game.resolve("config/vertical_slabs_everywhere-common.toml")));
        assertTrue(Registrar.registered().isEmpty());
        assertFalse(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.parse("v_slab_compat:mymod/marble_vertical_slab")));
        assertFalse(Files.exists(game.resolve("generated")));
    }
}
