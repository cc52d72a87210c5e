/*
 * Subclass of Quark's vertical slab block that adds no behaviour. Registrar constructs it with a
 * supplier returning the captured source slab and properties copied from that slab.
 */
package com.soldelio.verticalslabs;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Thin subclass of Quark's {@code VerticalSlabBlock}.
 */
public class VerticalSlabBlock extends org.violetmoon.quark.content.building.block.VerticalSlabBlock {

    public VerticalSlabBlock(Supplier<Block> parent, BlockBehaviour.Properties properties) {
        super(parent, properties);
    }
}
