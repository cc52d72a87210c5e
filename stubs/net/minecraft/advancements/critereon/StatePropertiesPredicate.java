// Stand-in for Minecraft's StatePropertiesPredicate (the game can't be had here): its builder gives
// the block-state properties to match, as JSON.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.properties.EnumProperty;

public final class StatePropertiesPredicate {

    private StatePropertiesPredicate() {}

    public static final class Builder implements Supplier<JsonObject> {
        private final JsonObject json = new JsonObject();

        public static Builder properties() {
            return new Builder();
        }

        public <T extends Enum<T>> Builder hasProperty(EnumProperty<T> property, T value) {
            json.addProperty(property.getName(), property.getName(value));
            return this;
        }

        @Override
        public JsonObject get() {
            return json;
        }
    }
}
