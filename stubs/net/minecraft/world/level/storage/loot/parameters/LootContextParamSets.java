// Stand-in for Minecraft's LootContextParamSets (the game can't be had here): the block loot table type.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public final class LootContextParamSets {
    public static final ResourceLocation BLOCK = ResourceLocation.parse("block");

    private LootContextParamSets() {}
}
