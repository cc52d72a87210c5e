// Stand-in for Minecraft's CreativeModeTab (the game can't be had here): only its keys are used.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}
}
