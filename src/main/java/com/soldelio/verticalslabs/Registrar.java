package com.soldelio.verticalslabs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mehvahdjukaar.moonlight.api.misc.Registrator;
import net.mehvahdjukaar.moonlight.api.util.Utils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Drives the construct + register flow.
 *
 * <p>Two phase callbacks:
 * <ul>
 *   <li>{@link #registerBlocks(Registrator)} — scans the block registry for
 *       slabs and registers a vertical variant for each eligible one.</li>
 *   <li>{@link #registerItems(Registrator)} — reads from the populated
 *       {@link #REGISTERED} list rather than re-running discovery.</li>
 * </ul>
 */
public final class Registrar {

    /** Records each vertical slab + its parent slab so we can register Items, recipes, etc. later. */
    private static final List<RegisteredSlab> REGISTERED = new ArrayList<>();
    /** IDs whose BlockItem registration failed in {@link #registerItems}. */
    private static final Set<ResourceLocation> ITEM_FAILED = new HashSet<>();

    private Registrar() {}

    /**
     * The copy is taken at call time, so a later registration pass does not change lists already
     * handed out.
     */
    public static List<RegisteredSlab> registered() {
        // Defensive copy so callers can't mutate the canonical list.
        return List.copyOf(REGISTERED);
    }

    /**
     * Meaningful only after registerItems has run; the set is cleared at the start of each item
     * pass.
     */
    public static boolean itemFailed(ResourceLocation id) {
        return ITEM_FAILED.contains(id);
    }

    /**
     * Must run before registerItems, which reads REGISTERED instead of rescanning the registry.
     */
    public static void registerBlocks(Registrator<Block> reg) {
        // Reset state from any previous pass so IDs aren't recorded twice.
        REGISTERED.clear();

        Set<String> userSkip = Config.skippedMods();
        int maxReg = Config.maxRegistrations();
        int count = 0;
        int skipped = 0;
        int warmupFailed = 0;

        // Snapshot the block entries across ALL namespaces, sorted for
        // deterministic iteration.
        ArrayList<Map.Entry<ResourceKey<Block>, Block>> snapshot =
                new ArrayList<>(BuiltInRegistries.BLOCK.entrySet());
        // Sorting by full id keeps the iteration order, and therefore which slabs a
        // max_registrations cap keeps, the same on every launch.
        snapshot.sort(Comparator.comparing(e -> e.getKey().location().toString()));

        // Pre-pass: collect the "material bases" that already have a vertical
        // slab in some namespace (e.g. quark's oak_vertical_slab). A slab whose
        // material already has a vertical variant is skipped below.
        Set<String> existingVerticalBases = new HashSet<>();
        // Bases ignore namespace and folders: "quark:oak_vertical_slab" adds "oak", and
        // "x:a/stone_vertical_slab" adds "stone".
        for (Map.Entry<ResourceKey<Block>, Block> entry : snapshot) {
            String path = entry.getKey().location().getPath();
            if (path.endsWith("_vertical_slab")) {
                existingVerticalBases.add(lastSegment(path.substring(0, path.length() - "_vertical_slab".length())));
            }
        }
        int dedupSkipped = 0;

        for (Map.Entry<ResourceKey<Block>, Block> entry : snapshot) {
            // Only registered variants count toward the cap; skipped slabs do not use it up.
            if (maxReg >= 0 && count >= maxReg) {
                VerticalSlabsEverywhere.LOGGER.info(
                        "Reached max_registrations={} — stopping. Raise the config value (or set -1 for unlimited) if you want more.",
                        maxReg);
                break;
            }

            ResourceLocation parentId = entry.getKey().location();
            Block block = entry.getValue();
            if (!(block instanceof SlabBlock parent)) continue;

            // force_generate overrides EVERY skip rule (mods, blocks, vanilla/Quark,
            // and the same-material duplicate check below).
            boolean forced = Config.forceGenerate().contains(parentId.toString());
            // Forced ids bypass every rule in this block; the later checks on existing ids and
            // *_vertical_slab paths still apply.
            if (!forced) {
                String ns = parentId.getNamespace();
                // Skip quark slabs (Quark's own vertical slabs). minecraft:
                // slabs are skipped ONLY when they're genuine vanilla blocks
                // (or when vanilla blocks can't be enumerated), NOT when they're
                // from a mod that registers into the minecraft: namespace
                // (e.g. Vanilla Backport) — those scan like any other mod's slabs.
                if (ns.equals("quark")
                        || (ns.equals("minecraft")
                                && (VanillaBlocks.unavailable() || VanillaBlocks.isVanilla(block)))
                        || userSkip.contains(ns)
                        || Config.skippedBlocks().contains(parentId.toString())) {
                    continue;
                }
            }

            // Defensive: don't treat an existing `*_vertical_slab` as a parent
            // (would end up registering e.g. `_vertical_vertical_slab`).
            if (parentId.getPath().endsWith("_vertical_slab")) continue;

            ResourceLocation newId = makeVerticalId(parentId);

            // If something else already registered this variant, don't
            // collide. Skip and log at debug.
            if (BuiltInRegistries.BLOCK.containsKey(newId)) {
                VerticalSlabsEverywhere.LOGGER.debug(
                        "Skipping {} — {} is already registered by another mod.",
                        parentId, newId);
                continue;
            }

            // Same-material duplicate guard: if a vertical slab already exists
            // for the same bare material (last path segment without `_slab`,
            // e.g. quark:oak_vertical_slab), don't generate a second copy.
            // A `force_generate`-whitelisted slab generates even then.
            String path = parentId.getPath();
            // Computed the same way as the pre-pass bases, e.g. "mymod:b/stone_slab" gives
            // "stone", which matches "quark:stone_vertical_slab".
            String materialBase = lastSegment(path.endsWith("_slab")
                    ? path.substring(0, path.length() - "_slab".length()) : path);
            if (existingVerticalBases.contains(materialBase) && !forced) {
                dedupSkipped++;
                VerticalSlabsEverywhere.LOGGER.debug(
                        "Skipping {} — a vertical slab for material '{}' already exists in another namespace.",
                        parentId, materialBase);
                continue;
            }

            BlockBehaviour.Properties props;
            try {
                // A failure here skips the slab before construction and counts it in skipped.
                props = Utils.copyPropertySafe(parent);
            } catch (Throwable t) {
                skipped++;
                VerticalSlabsEverywhere.LOGGER.warn(
                        "Skipping {} — could not copy block properties: {}", parentId, t.toString());
                continue;
            }

            // Construct the block. The parent Supplier closure references the
            // captured `parent` local rather than looking it up in the registry.
            VerticalSlabBlock vslab;
            try {
                vslab = new VerticalSlabBlock(() -> parent, props);
            } catch (Throwable t) {
                skipped++;
                VerticalSlabsEverywhere.LOGGER.error(
                        "Skipping {} — VerticalSlabBlock construction failed: {}", parentId, t.toString());
                continue;
            }

            // State-cache warm-up: touch the per-state caches once. Guarded so
            // one misbehaving block can't kill the whole registration pass;
            // the block is registered even if this fails.
            try {
                // An exception stops warm-up for the remaining states of this block only; the
                // block is still registered.
                for (BlockState state : vslab.getStateDefinition().getPossibleStates()) {
                    state.initCache();
                    state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, CollisionContext.empty());
                    state.isRedstoneConductor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
                    state.isSuffocating(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
                }
            } catch (Throwable t) {
                warmupFailed++;
                VerticalSlabsEverywhere.LOGGER.warn(
                        "State warm-up failed for {} (registering it anyway; add '{}' to skipped_mods if it misbehaves): {}",
                        newId, parentId.getNamespace(), t.toString());
            }

            // Recorded only after register returns, so REGISTERED (used by items and the creative
            // tab) holds only registered blocks.
            reg.register(newId, vslab);
            REGISTERED.add(new RegisteredSlab(parentId, parent, newId, vslab));
            count++;

            if (Config.logRegistered()) {
                VerticalSlabsEverywhere.LOGGER.info("Registered vertical variant {} for {}", newId, parentId);
            }
        }

        VerticalSlabsEverywhere.LOGGER.info(
                "Registered {} vertical slab variants under namespace '{}' ({} skipped pre-construction, {} with warm-up warnings, {} deduped against other mods' vertical slabs).",
                count, VerticalSlabsEverywhere.RESOURCE_NAMESPACE, skipped, warmupFailed, dedupSkipped);
    }

    /**
     * Must run after registerBlocks; an empty REGISTERED registers no items.
     */
    public static void registerItems(Registrator<Item> reg) {
        // Reset here so each pass starts fresh.
        ITEM_FAILED.clear();

        // Register one BlockItem per successfully-built VerticalSlabBlock,
        // driven by REGISTERED (populated only by successful constructions).
        int ok = 0;
        int failed = 0;
        for (RegisteredSlab rs : REGISTERED) {
            try {
                // The item reuses the block's id, so item and block ids always match.
                reg.register(rs.newId(),
                        new BlockItem(rs.verticalSlab(), new Item.Properties()));
                ok++;
            } catch (Throwable t) {
                failed++;
                ITEM_FAILED.add(rs.newId());
                VerticalSlabsEverywhere.LOGGER.error(
                        "Failed to register BlockItem for {}: {}", rs.newId(), t.toString(), t);
            }
        }
        VerticalSlabsEverywhere.LOGGER.info(
                "Registered {} BlockItems ({} failed) under namespace '{}'.",
                ok, failed, VerticalSlabsEverywhere.RESOURCE_NAMESPACE);
    }

    /** Last slash-separated segment of a path (e.g. 'b/stone_chiseled' -> 'stone_chiseled'). */
    private static String lastSegment(String path) {
        // A path without '/' is returned whole.
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** Builds {@code v_slab_compat:<source-ns>/<source-path-without-_slab>_vertical_slab}.
     *
     *  <p>The source namespace is preserved as a sub-folder so two source mods that
     *  ship slabs with the same path don't collapse to the same generated id. */
    private static ResourceLocation makeVerticalId(ResourceLocation parentId) {
        // "mymod:stone_brick_slab" becomes "v_slab_compat:mymod/stone_brick_vertical_slab", a path
        // without "_slab" becomes "mymod/<path>_vertical_slab", and folders are kept:
        // "mymod:a/b_slab" gives "mymod/a/b_vertical_slab".
        String path = parentId.getPath();
        String base = path.endsWith("_slab")
                ? path.substring(0, path.length() - "_slab".length())
                : path;
        // Two-segment path fully qualifies the variant against the source
        // slab's namespace — `quark:oak_slab` -> `v_slab_compat:quark/oak_vertical_slab`,
        // `minecraft:oak_slab` -> `v_slab_compat:minecraft/oak_vertical_slab`.
        return ResourceLocation.fromNamespaceAndPath(VerticalSlabsEverywhere.RESOURCE_NAMESPACE,
                parentId.getNamespace() + "/" + base + "_vertical_slab");
    }
}
