// Stand-in for Minecraft's EnumProperty (the game can't be had here): a block-state property over
// an enum's values, each serialized lowercase.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public final class EnumProperty<T extends Enum<T>> {

    private final String name;
    private final Class<T> type;

    private EnumProperty(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type);
    }

    public String getName() {
        return name;
    }

    public String getName(T value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    public List<T> getPossibleValues() {
        return List.of(type.getEnumConstants());
    }
}
