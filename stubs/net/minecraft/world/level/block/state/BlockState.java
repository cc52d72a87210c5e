// Stand-in for Minecraft's BlockState (the game can't be had here): one state of a block, whose
// tags are the game's block tags.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.CollisionContext;

public class BlockState {

    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.isInTag(owner, tag);
    }

    // The caches, shapes and world checks are the renderer's and the world's, which are not here.
    public void initCache() {}

    public void getShape(EmptyBlockGetter level, BlockPos pos, CollisionContext context) {}

    public boolean isRedstoneConductor(EmptyBlockGetter level, BlockPos pos) {
        return false;
    }

    public boolean isSuffocating(EmptyBlockGetter level, BlockPos pos) {
        return false;
    }
}
