// Stand-in for Moonlight's DynamicDataPack (the library can't be had here): server data.
package net.mehvahdjukaar.moonlight.api.resources.pack;

import net.mehvahdjukaar.moonlight.api.resources.ResType;
import net.mehvahdjukaar.moonlight.api.resources.SimpleTagBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public class DynamicDataPack extends DynamicResourcePack {

    public DynamicDataPack(ResourceLocation name) {
        // The name argument is ignored in this stub, while Moonlight's pack keeps it as the pack's
        // id.
        super("data");
    }

    public void addLootTable(Block block, LootTable.Builder table) {
        addJson(BuiltInRegistries.BLOCK.getKey(block), table.get(), ResType.BLOCK_LOOT_TABLES);
    }

    /** Under {@code tags/block/} or {@code tags/item/}, after the registry. */
    public void addTag(SimpleTagBuilder tag, ResourceKey<? extends Registry<?>> registry) {
        ResourceLocation id = tag.getId();
        add(ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                "tags/" + registry.location().getPath() + "/" + id.getPath() + ".json"), tag.toJson());
    }
}
