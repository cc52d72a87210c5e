/*
 * Builds a dynamic server data pack for each vertical slab the registrar recorded, holding loot
 * tables, shaped and optional stonecutting recipes, and block and item tags. The reload entry
 * point wraps an implementation that walks every registered slab. For each slab it writes
 * item-side data only when that slab's item registered, and it collects ids into tag builders that
 * are written to the pack only after the loop ends. Recipes are assembled as raw JSON by two
 * static helpers and stored under the v_slab_compat namespace.
 */
package com.soldelio.verticalslabs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldelio.verticalslabs.Config;
import com.soldelio.verticalslabs.RegisteredSlab;
import com.soldelio.verticalslabs.Registrar;

import java.util.Collection;
import java.util.List;

import net.mehvahdjukaar.moonlight.api.resources.ResType;
import net.mehvahdjukaar.moonlight.api.resources.SimpleTagBuilder;
import net.mehvahdjukaar.moonlight.api.resources.pack.DynServerResourcesGenerator;
import net.mehvahdjukaar.moonlight.api.resources.pack.DynamicDataPack;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.violetmoon.quark.content.building.block.VerticalSlabBlock;

/**
 * Server-side resource generator. All dynamic data output (loot tables, recipes,
 * block/item tags) is declared here.
 */
public class ServerResources extends DynServerResourcesGenerator {

    private static final Logger LOGGER = LogManager.getLogger("vertical_slabs_everywhere/server");

    public ServerResources() {
        // The pack id is vertical_slabs_everywhere:generated_data, and every loot table, recipe
        // and tag below is added to this one pack through the inherited dynamicPack field.
        super(new DynamicDataPack(ResourceLocation.fromNamespaceAndPath(
                "vertical_slabs_everywhere", "generated_data")));
    }

    @Override
    public Collection<String> additionalNamespaces() {
        // These are the extra namespaces the pack reports besides its own: recipe ids are placed
        // under v_slab_compat, and the mineable and common tags are placed under minecraft and c.
        return List.of("v_slab_compat", "minecraft", "c");
    }

    @Override
    public boolean runsOnEveryReload() {
        // Returning false tells the base generator that this pass need not be rebuilt on every
        // data reload.
        return false;
    }

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public void regenerateDynamicAssets(ResourceManager rm) {
        // Defensive top-level wrapper: any unexpected throwable inside is logged and
        // swallowed so a single broken pass can't kill the reload chain.
        try {
            regenerateDynamicAssetsImpl(rm);
        } catch (Throwable t) {
            LOGGER.error("ServerResources.regenerateDynamicAssets crashed: {}", t.toString(), t);
        }
    }

    /**
     * Block and item versions of the same tag id are kept as separate builders because each one is
     * written to a different registry at the end.
     */
    private void regenerateDynamicAssetsImpl(ResourceManager rm) {
        SimpleTagBuilder tagCVerticalSlabsBlock = SimpleTagBuilder.of(
                ResourceLocation.fromNamespaceAndPath("c", "vertical_slabs"));
        SimpleTagBuilder tagCVerticalSlabsItem = SimpleTagBuilder.of(
                ResourceLocation.fromNamespaceAndPath("c", "vertical_slabs"));
        SimpleTagBuilder tagCSlabsBlock = SimpleTagBuilder.of(
                ResourceLocation.fromNamespaceAndPath("c", "slabs"));
        SimpleTagBuilder tagCSlabsItem = SimpleTagBuilder.of(
                ResourceLocation.fromNamespaceAndPath("c", "slabs"));
        SimpleTagBuilder tagPickaxe = SimpleTagBuilder.of(BlockTags.MINEABLE_WITH_PICKAXE);
        SimpleTagBuilder tagAxe = SimpleTagBuilder.of(BlockTags.MINEABLE_WITH_AXE);
        SimpleTagBuilder tagShovel = SimpleTagBuilder.of(BlockTags.MINEABLE_WITH_SHOVEL);

        SimpleTagBuilder tagQuarkVSlabBlock = SimpleTagBuilder.of(
                ResourceLocation.fromNamespaceAndPath("quark", "vertical_slab"));
        SimpleTagBuilder tagQuarkVSlabItem = SimpleTagBuilder.of(
                ResourceLocation.fromNamespaceAndPath("quark", "vertical_slab"));

        for (RegisteredSlab rs : Registrar.registered()) {
            // Each slab gets its own try, so an exception skips only the rest of that slab's
            // steps. Any tag adds or pack writes made before the throw stay in place.
            try {
                // Only run the item-side dyn data passes for slabs whose block item was
                // successfully registered.
                boolean hasItem = !Registrar.itemFailed(rs.newId());
                if (hasItem) {
                    addLootTable(rs);
                    addCraftingRecipes(rs);
                    tagCVerticalSlabsItem.add(rs.newId());
                    tagCSlabsItem.add(rs.newId());
                    tagQuarkVSlabItem.add(rs.newId());
                }
                tagCVerticalSlabsBlock.add(rs.newId());
                tagCSlabsBlock.add(rs.newId());
                tagQuarkVSlabBlock.add(rs.newId());

                // Tool tags are copied from the parent's default state. A parent in two mineable
                // tags puts the slab in both, and a parent in none leaves it untagged.
                Block parent = rs.parent();
                if (parent.defaultBlockState().is(BlockTags.MINEABLE_WITH_PICKAXE))
                    tagPickaxe.add(rs.newId());
                if (parent.defaultBlockState().is(BlockTags.MINEABLE_WITH_AXE))
                    tagAxe.add(rs.newId());
                if (parent.defaultBlockState().is(BlockTags.MINEABLE_WITH_SHOVEL))
                    tagShovel.add(rs.newId());
            } catch (Exception e) {
                LOGGER.warn("Could not generate server data for {}: {}", rs.parentId(), e.toString());
            }
        }

        // Tags are written only here, after the loop, so each tag holds every slab whose
        // processing reached that tag's add call.
        dynamicPack.addTag(tagCVerticalSlabsBlock, Registries.BLOCK);
        dynamicPack.addTag(tagCVerticalSlabsItem, Registries.ITEM);
        dynamicPack.addTag(tagCSlabsBlock, Registries.BLOCK);
        dynamicPack.addTag(tagCSlabsItem, Registries.ITEM);
        dynamicPack.addTag(tagPickaxe, Registries.BLOCK);
        dynamicPack.addTag(tagAxe, Registries.BLOCK);
        dynamicPack.addTag(tagShovel, Registries.BLOCK);
        dynamicPack.addTag(tagQuarkVSlabBlock, Registries.BLOCK);
        dynamicPack.addTag(tagQuarkVSlabItem, Registries.ITEM);
    }

    private void addLootTable(RegisteredSlab rs) {
        // The table uses one roll that drops the vertical slab item itself. The count is set to 2
        // only when the block state's TYPE is DOUBLE, so a single slab falls back to the entry's
        // default count. Explosion decay then applies to the stack.
        LootTable.Builder table = LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1f))
                        .add(LootItem.lootTableItem(rs.verticalSlab())
                                .apply(SetItemCountFunction.setCount(ConstantValue.exactly(2f))
                                        .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(rs.verticalSlab())
                                                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(
                                                        VerticalSlabBlock.TYPE, VerticalSlabBlock.VerticalSlabType.DOUBLE))))
                                .apply(ApplyExplosionDecay.explosionDecay())))
                .setParamSet(LootContextParamSets.BLOCK);
        dynamicPack.addLootTable(rs.verticalSlab(), table);
    }

    private void addCraftingRecipes(RegisteredSlab rs) {
        // Defensive: never emit a recipe that refers to a parent with no item.
        if (!BuiltInRegistries.ITEM.containsKey(rs.parentId())) {
            LOGGER.debug("Skipping recipes for {} — parent has no item.", rs.parentId());
            return;
        }

        // The ids are turned into namespace:path strings because the recipe JSON refers to items
        // by that text form.
        String verticalItemId = rs.newId().toString();
        String parentItemId   = rs.parentId().toString();

        // 3 parent slabs stacked in a column -> 3 vertical slabs
        JsonObject fwd = shaped(new String[]{"#", "#", "#"}, parentItemId, verticalItemId, 3);
        // The forward recipe id takes the new slab's path plus a suffix. For example, a new id
        // with path x gives v_slab_compat:x_from_slab.
        ResourceLocation fwdId = ResourceLocation
                .fromNamespaceAndPath("v_slab_compat", rs.newId().getPath() + "_from_slab");
        dynamicPack.addJson(fwdId, fwd, ResType.RECIPES);

        // 3 vertical slabs in a row -> 3 parent slabs
        JsonObject rev = shaped(new String[]{"###"}, verticalItemId, parentItemId, 3);
        // The reverse id puts the parent's namespace in front of its path, so parents with the
        // same path in different namespaces get distinct ids. For example, minecraft:oak_slab
        // gives v_slab_compat:minecraft/oak_slab_from_vertical.
        ResourceLocation revId = ResourceLocation
                .fromNamespaceAndPath("v_slab_compat", rs.parentId().getNamespace() + "/" + rs.parentId().getPath() + "_from_vertical");
        dynamicPack.addJson(revId, rev, ResType.RECIPES);

        // Stonecutting recipes in both directions, 1:1.
        if (Config.emitStonecutterRecipes()) {
            // Both stonecutting recipes are emitted only when the config flag is on, and their ids
            // follow the same naming as the shaped pair with a _stonecutting suffix.
            dynamicPack.addJson(ResourceLocation
                            .fromNamespaceAndPath("v_slab_compat", rs.newId().getPath() + "_stonecutting"),
                    stonecutting(parentItemId, verticalItemId), ResType.RECIPES);
            dynamicPack.addJson(ResourceLocation.fromNamespaceAndPath(
                            "v_slab_compat", rs.parentId().getNamespace() + "/" + rs.parentId().getPath() + "_from_vertical_stonecutting"),
                    stonecutting(verticalItemId, parentItemId), ResType.RECIPES);
        }
    }

    /**
     * The result is an object with type minecraft:stonecutting, an ingredient object holding the
     * item id, and a result object holding the id with a fixed count of 1.
     */
    private static JsonObject stonecutting(String ingredient, String result) {
        JsonObject r = new JsonObject();
        r.addProperty("type", "minecraft:stonecutting");
        JsonObject in = new JsonObject();
        in.addProperty("item", ingredient);
        r.add("ingredient", in);
        JsonObject res = new JsonObject();
        res.addProperty("id", result);
        res.addProperty("count", 1);
        r.add("result", res);
        return r;
    }

    /**
     * Every # in the pattern rows maps to the one ingredient item. For example, rows {"#","#","#"}
     * form a single column needing three ingredients, while {"###"} forms a single row. The result
     * object holds the given id and count.
     */
    private static JsonObject shaped(String[] patternRows, String ingredient, String result, int count) {
        JsonObject r = new JsonObject();
        r.addProperty("type", "minecraft:crafting_shaped");
        JsonArray pattern = new JsonArray();
        // The rows are copied in order because the crafting pattern's shape depends on row order
        // and row length.
        for (String row : patternRows) pattern.add(row);
        r.add("pattern", pattern);
        JsonObject key = new JsonObject();
        JsonObject k = new JsonObject();
        k.addProperty("item", ingredient);
        key.add("#", k);
        r.add("key", key);
        JsonObject res = new JsonObject();
        res.addProperty("id", result);
        res.addProperty("count", count);
        r.add("result", res);
        return r;
    }
}
