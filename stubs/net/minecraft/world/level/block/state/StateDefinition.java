// Stand-in for Minecraft's StateDefinition (the game can't be had here): the states a block can take.
package net.minecraft.world.level.block.state;

import java.util.List;

public final class StateDefinition {

    private final List<BlockState> states;

    public StateDefinition(List<BlockState> states) {
        this.states = List.copyOf(states);
    }

    public List<BlockState> getPossibleStates() {
        return states;
    }
}
