// Stand-in for Moonlight's Utils (the library can't be had here): copies a block's properties.
package net.mehvahdjukaar.moonlight.api.util;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Utils {

    private Utils() {}

    /** The stand-in game's properties carry no values, so the copy is a fresh set. */
    public static BlockBehaviour.Properties copyPropertySafe(Block block) {
        return new BlockBehaviour.Properties();
    }
}
