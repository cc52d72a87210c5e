// Stand-in for Quark's VerticalSlabBlock (the library can't be had here): a half block standing
// against one side, or doubled, with one state per type.
package org.violetmoon.quark.content.building.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class VerticalSlabBlock extends Block {

    public static final EnumProperty<VerticalSlabType> TYPE = EnumProperty.create("type", VerticalSlabType.class);

    public VerticalSlabBlock(Supplier<Block> parent, BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected List<BlockState> createStates() {
        return TYPE.getPossibleValues().stream().map(type -> new BlockState(this)).toList();
    }

    public enum VerticalSlabType {
        NORTH, SOUTH, WEST, EAST, DOUBLE
    }
}
