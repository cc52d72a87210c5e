package com.soldelio.verticalslabs;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The set of GENUINE vanilla Minecraft blocks, snapshotted reflectively from
 * {@code net.minecraft.world.level.block.Blocks} fields.
 *
 * <p>Registrar uses this set instead of raw {@code namespace.equals("minecraft")}
 * so that {@code minecraft:}-namespace blocks registered by <em>backport</em>
 * mods (e.g. Vanilla Backport) are scanned normally — their slabs aren't in the
 * vanilla set, so they're not auto-skipped. Quark's vertical slabs cover genuine
 * vanilla slabs, so those must still be skipped.
 */
public final class VanillaBlocks {

    /**
     * Null until the first query; both public methods build it on demand.
     */
    private static Set<Block> set;
    private static boolean failed;

    private VanillaBlocks() {}

    /** Whether {@code block} is a genuine vanilla block (reflectively snapshotted). */
    public static boolean isVanilla(Block block) {
        if (set == null) build();
        return set.contains(block);
    }

    /** True if reflective enumeration failed; callers should conservatively skip all
     *  {@code minecraft:}-namespace blocks rather than guess. */
    public static boolean unavailable() {
        if (set == null) build();
        return failed;
    }

    private static void build() {
        // 1400 only presizes the set; the real size comes from the fields found.
        Set<Block> blocks = new HashSet<>(1400);
        try {
            // Only public fields whose type is a Block are read; f.get(null) needs them to be
            // static, and any exception lands in the fallback.
            for (Field f : Blocks.class.getFields()) {
                if (Block.class.isAssignableFrom(f.getType())) {
                    blocks.add((Block) f.get(null));
                }
            }
            // An empty result counts as failure, so callers skip all of minecraft: rather than
            // treating every block as non-vanilla.
            if (blocks.isEmpty()) throw new IllegalStateException("no Block fields found on Blocks");
            set = Collections.unmodifiableSet(blocks);
            failed = false;
        } catch (Throwable t) {
            VerticalSlabsEverywhere.LOGGER.warn(
                    "Could not enumerate vanilla blocks reflectively ({}). Falling back to skipping the whole 'minecraft:' namespace.",
                    t.toString());
            // With failed set, isVanilla returns false for everything; callers check unavailable()
            // first.
            set = Set.of();
            failed = true;
        }
    }
}
