/*
 * Builds the startup config spec for the mod's "general" section and keeps its values as
 * snapshots. loadStartupValues reads the live spec first. If the spec is not loaded yet, it parses
 * the on-disk TOML instead. The static accessors then return those snapshots, which Registrar
 * reads during registration. emitStonecutterRecipes is not snapshotted: it reads the spec on every
 * call and falls back to true.
 */
package com.soldelio.verticalslabs;

import com.electronwill.nightconfig.core.file.FileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Startup config. All values are *snapshotted* in
 * {@link #loadStartupValues()} and read via plain static fields from then on.
 *
 * <p>The fields are <b>non-final and eagerly-initialised</b> to safe fallback
 * defaults so they are always usable even if {@link #loadStartupValues()} is
 * never called. If the {@code ModConfigSpec} is not loaded yet when
 * {@link #loadStartupValues()} runs, we fall back to parsing the on-disk TOML.
 */
public final class Config {

    /**
     * Built once in the static initializer and registered as a STARTUP config by
     * VerticalSlabsEverywhere's constructor.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Handles into SPEC. The code treats an IllegalStateException from their get() as "spec not
     * loaded yet".
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SKIPPED_MODS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SKIPPED_BLOCKS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> FORCE_GENERATE;
    private static final ModConfigSpec.IntValue MAX_REGISTRATIONS;
    private static final ModConfigSpec.BooleanValue LOG_REGISTERED;
    private static final ModConfigSpec.BooleanValue EMIT_STONECUTTER_RECIPES;

    // ---- Snapshot, written once at startup ----
    // Non-final with eager defaults: safe to read before loadStartupValues() runs.
    private static Set<String> startupSkippedMods = Set.of();
    /**
     * Matches the spec's own skipped_blocks default, so both fallback paths skip the same block as
     * a fresh config file.
     */
    private static Set<String> startupSkippedBlocks = Set.of("amendments:carpet_slab");
    private static Set<String> startupForceGenerate = Set.of();
    /**
     * -1 means unlimited; Registrar applies the cap only when the value is >= 0.
     */
    private static int startupMaxRegistrations = -1;
    private static boolean startupLogRegistered = false;

    static {
        // Every define between push("general") and pop() lands under "general", giving the TOML
        // keys such as general.skipped_mods that the fallback reads.
        final ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("general");
        // Each list defaults to empty. New entries start as "", and only String elements pass the
        // validator.
        SKIPPED_MODS = b.comment(
                        "Mod namespaces to skip entirely (never generate vertical variants for their slabs).",
                        "Add a namespace here if that mod ships its own vertical slabs and duplicates appear.",
                        "The 'quark' namespace and GENUINE vanilla blocks are always skipped (Quark",
                        "provides those vertical slabs). minecraft:-namespace blocks registered by",
                        "backport mods (e.g. Vanilla Backport) are scanned normally.",
                        "Values are snapshotted at game start; edits take effect on the next launch.")
                .defineListAllowEmpty("skipped_mods", List.of(), () -> "", e -> e instanceof String);

        SKIPPED_BLOCKS = b.comment(
                        "Exact slab block ids to skip (namespace:path).",
                        "Use this for individual blocks that don't translate well — for example",
                        "dynamically-rendered slabs with no conventional model, which would",
                        "otherwise produce an untextured vertical variant.")
                .defineListAllowEmpty("skipped_blocks",
                        List.of("amendments:carpet_slab"), () -> "", e -> e instanceof String);

        FORCE_GENERATE = b.comment(
                        "Exact slab block ids (namespace:path) to ALWAYS generate a vertical variant",
                        "for. Full whitelist override: bypasses skipped_mods, skipped_blocks, the",
                        "vanilla/quark skip, and the same-material duplicate check. Use it when the",
                        "duplicate check suppresses the wrong slab, or to force a variant for a",
                        "block the skip rules would otherwise exclude.")
                .defineListAllowEmpty("force_generate", List.of(), () -> "", e -> e instanceof String);

        // Accepts -1 to 100000. With 0, Registrar stops before registering any slab. With 50, it
        // stops after the 50th registration.
        MAX_REGISTRATIONS = b.comment("Maximum number of vertical slab variants to register. -1 = unlimited (default).")
                .defineInRange("max_registrations", -1, -1, 100_000);

        LOG_REGISTERED = b.comment(
                        "When true, log one INFO line per registered slab on load.",
                        "Useful when building the skip lists; noisy in large packs.")
                .define("log_registered", false);

        // Not copied into a snapshot field; emitStonecutterRecipes reads it live.
        EMIT_STONECUTTER_RECIPES = b.comment(
                        "Whether to also emit 1:1 stonecutter recipes between each slab and its",
                        "vertical variant (in addition to the 3:3 crafting recipes).")
                .define("emit_stonecutter_recipes", true);

        b.pop();
        SPEC = b.build();
    }

    /**
     * Static-only holder; never instantiated.
     */
    private Config() {}

    /** Snapshot all config values into plain static fields. Call once, at mod construction. */
    public static void loadStartupValues() {
        // A failure on the first get() leaves every snapshot field at its eager default before the
        // catch runs.
        try {
            // Preferred path: the live ModConfigSpec.
            startupSkippedMods = toSet(SKIPPED_MODS.get());
            startupSkippedBlocks = toSet(SKIPPED_BLOCKS.get());
            startupForceGenerate = toSet(FORCE_GENERATE.get());
            startupMaxRegistrations = MAX_REGISTRATIONS.get();
            startupLogRegistered = LOG_REGISTERED.get();
        } catch (IllegalStateException notLoadedYet) {
            // The spec isn't loaded yet: read the on-disk TOML directly so user
            // config is still respected.
            try {
                // The file name must equal the one VerticalSlabsEverywhere passes to
                // registerConfig (MOD_ID + "-common.toml"), or this path finds nothing.
                Path file = FMLPaths.CONFIGDIR.get().resolve("vertical_slabs_everywhere-common.toml");
                // With no file on disk, every snapshot keeps its eager default.
                if (Files.exists(file)) {
                    try (FileConfig toml = FileConfig.of(file)) {
                        toml.load();
                        // A key absent from the file returns null, so that field keeps its current
                        // value instead of becoming empty.
                        List<String> mods = toml.get("general.skipped_mods");
                        if (mods != null) startupSkippedMods = Set.copyOf(mods);
                        List<String> blocks = toml.get("general.skipped_blocks");
                        if (blocks != null) startupSkippedBlocks = Set.copyOf(blocks);
                        List<String> force = toml.get("general.force_generate");
                        if (force != null) startupForceGenerate = Set.copyOf(force);
                        // Unlike the spec, this path applies no -1..100000 range check. A missing
                        // key yields -1, meaning unlimited.
                        startupMaxRegistrations = toml.getIntOrElse("general.max_registrations", -1);
                        startupLogRegistered = toml.getOrElse("general.log_registered", false);
                    }
                }
            } catch (Throwable t) {
                // Fields assigned before the failure keep their new values. For example, if
                // reading skipped_blocks throws, skipped_mods stays as read from the file.
                VerticalSlabsEverywhere.LOGGER.warn(
                        "Could not read startup config values; using defaults: {}", t.toString());
            }
        }
    }

    private static Set<String> toSet(List<? extends String> list) {
        // Duplicates collapse: ["a","a","b"] becomes {a,b}. The result is unmodifiable, so callers
        // cannot alter the snapshot.
        return list.stream().map(String::valueOf).collect(Collectors.toUnmodifiableSet());
    }

    // ---- Plain snapshot accessors ----

    public static Set<String> skippedMods() {
        // Returns the same snapshot instance each call; it changes only if loadStartupValues runs
        // again.
        return startupSkippedMods;
    }

    public static Set<String> skippedBlocks() {
        return startupSkippedBlocks;
    }

    public static Set<String> forceGenerate() {
        return startupForceGenerate;
    }

    public static boolean logRegistered() {
        return startupLogRegistered;
    }

    public static int maxRegistrations() {
        // -1 is unlimited; any value >= 0 is a hard cap on registrations.
        return startupMaxRegistrations;
    }

    public static boolean emitStonecutterRecipes() {
        // Read on every call, so its result can differ before and after the spec loads.
        try {
            return EMIT_STONECUTTER_RECIPES.get();
        } catch (IllegalStateException notLoadedYet) {
            // Same as the spec default, so the answer doesn't flip once loading completes with an
            // untouched file.
            return true;
        }
    }
}
