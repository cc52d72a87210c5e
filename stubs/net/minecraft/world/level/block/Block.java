// Stand-in for Minecraft's Block (the game can't be had here): its states and its name key.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block {

    private final StateDefinition stateDefinition;

    public Block(BlockBehaviour.Properties properties) {
        stateDefinition = new StateDefinition(createStates());
    }

    /** One state, unless a block with properties makes more. */
    protected List<BlockState> createStates() {
        return List.of(new BlockState(this));
    }

    public StateDefinition getStateDefinition() {
        return stateDefinition;
    }

    public BlockState defaultBlockState() {
        return stateDefinition.getPossibleStates().get(0);
    }

    /** block.<namespace>.<path>, with each / of the path as a dot. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
