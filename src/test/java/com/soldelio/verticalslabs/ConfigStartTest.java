/*
 * Copies the sample game folder, writes a config that skips one block, forces another, sets
 * max_registrations to 500000 and turns stonecutter recipes off, then starts the folder once on
 * the server side. The three tests then read the text printed by that one start and the files it
 * generated. They only read, so they share the static folder and output and can run in any order.
 */
package com.soldelio.verticalslabs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sample game folder started on the server with an edited config. */
class ConfigStartTest {

    @TempDir
    static Path game;
    static String printed;

    @BeforeAll
    static void start() throws Exception {
        TestGame.copySample(game);
        // Written after the sample is copied and before the start, so the start reads these values
        // instead of writing its defaults.
        TestGame.write(game.resolve("config/vertical_slabs_everywhere-common.toml"), """
                [general]
                skipped_blocks = ["mymod:marble_half"]
                force_generate = ["mymod:oak_slab"]
                max_registrations = 500000
                emit_stonecutter_recipes = false
                """);
        printed = TestGame.start(game, "server");
    }

    @Test
    void editedListsChangeWhatIsRegisteredAndBadValuesFallBackToDefaults() {
        // The forced slab is registered under v_slab_compat with its namespace as a path folder,
        // for example mymod:oak_slab becomes mymod/oak_vertical_slab.
        assertTrue(printed.contains("vertical slab v_slab_compat:mymod/oak_vertical_slab from mymod:oak_slab"), printed);
        // A skipped block leaves no trace at all: it gets no registration line and no other
        // printed mention.
        assertFalse(printed.contains("marble_half"), printed);
        // max_registrations out of range counts as unlimited: all four others still register.
        assertTrue(printed.contains("vertical slab v_slab_compat:mymod/marble_vertical_slab"), printed);
    }

    @Test
    void stonecutterRecipesCanBeTurnedOff() {
        // Recipes are written per parent namespace, here under recipe/mymod.
        Path recipes = game.resolve("generated/data/v_slab_compat/recipe/mymod");
        // Only the stonecutting recipes are switched off; the shaped recipe from the slab is still
        // written.
        assertTrue(Files.exists(recipes.resolve("marble_vertical_slab_from_slab.json")));
        assertFalse(Files.exists(recipes.resolve("marble_vertical_slab_stonecutting.json")));
        assertFalse(Files.exists(recipes.resolve("marble_slab_from_vertical_stonecutting.json")));
    }

    @Test
    void aServerWritesNoAssetsAndNoNames() {
        // On a server nothing goes under assets, and no "name " lines are printed, since StartTest
        // shows those come from the client start.
        assertFalse(Files.exists(game.resolve("generated/assets")));
        assertFalse(printed.contains("name "), printed);
    }
}
