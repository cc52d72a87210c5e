// Stand-in for Minecraft's BlockBehaviour (the game can't be had here): only its Properties are used.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {

    /** A block's settings; the stand-in game's blocks have none to carry. */
    public static class Properties {}
}
