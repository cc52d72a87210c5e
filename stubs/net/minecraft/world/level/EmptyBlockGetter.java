// Stand-in for Minecraft's EmptyBlockGetter (the game can't be had here): a world with no blocks.
package net.minecraft.world.level;

public enum EmptyBlockGetter {
    INSTANCE
}
