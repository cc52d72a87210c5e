// Stand-in for Minecraft's BlockPos (the game can't be had here): only the origin is used.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
}
