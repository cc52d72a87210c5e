// Stand-in for Minecraft's BlockTags (the game can't be had here): the mining tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = new TagKey<>(ResourceLocation.parse("mineable/pickaxe"));
    public static final TagKey<Block> MINEABLE_WITH_AXE = new TagKey<>(ResourceLocation.parse("mineable/axe"));
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = new TagKey<>(ResourceLocation.parse("mineable/shovel"));

    private BlockTags() {}
}
