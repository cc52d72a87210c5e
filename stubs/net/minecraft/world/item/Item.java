// Stand-in for Minecraft's Item (the game can't be had here).
package net.minecraft.world.item;

public class Item {

    public Item(Properties properties) {}

    /** An item's settings; the stand-in game's items have none to carry. */
    public static class Properties {}
}
