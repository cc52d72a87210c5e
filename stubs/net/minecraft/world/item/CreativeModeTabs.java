// Stand-in for Minecraft's CreativeModeTabs (the game can't be had here): the tab keys used.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS =
            new ResourceKey<>(ResourceLocation.parse("building_blocks"));

    private CreativeModeTabs() {}
}
