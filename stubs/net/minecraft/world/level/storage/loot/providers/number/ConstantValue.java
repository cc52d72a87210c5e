// Stand-in for Minecraft's ConstantValue (the game can't be had here): a fixed number.
package net.minecraft.world.level.storage.loot.providers.number;

public record ConstantValue(float value) {
    public static ConstantValue exactly(float value) {
        return new ConstantValue(value);
    }
}
