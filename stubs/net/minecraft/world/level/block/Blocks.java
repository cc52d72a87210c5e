// Stand-in for Minecraft's Blocks (the game can't be had here): a few vanilla blocks, registered
// under minecraft: when the class loads.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block STONE = register("stone", new Block(new BlockBehaviour.Properties()));
    public static final Block STONE_SLAB = register("stone_slab", new SlabBlock(new BlockBehaviour.Properties()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(new BlockBehaviour.Properties()));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(new BlockBehaviour.Properties()));

    private Blocks() {}

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.parse(path), block);
    }
}
