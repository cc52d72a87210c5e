// Stand-in for Minecraft's LootItemBlockStatePropertyCondition (the game can't be had here): its
// builder gives the condition's JSON.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public final class LootItemBlockStatePropertyCondition {

    private LootItemBlockStatePropertyCondition() {}

    public static Builder hasBlockStateProperties(Block block) {
        return new Builder(block);
    }

    public static final class Builder implements Supplier<JsonObject> {
        private final JsonObject json = new JsonObject();

        private Builder(Block block) {
            json.addProperty("condition", "minecraft:block_state_property");
            json.addProperty("block", BuiltInRegistries.BLOCK.getKey(block).toString());
        }

        public Builder setProperties(StatePropertiesPredicate.Builder properties) {
            json.add("properties", properties.get());
            return this;
        }

        /**
         * Returns the one JSON object the builder keeps filling, where the game's build makes a
         * new condition each call.
         */
        @Override
        public JsonObject get() {
            return json;
        }
    }
}
