// Stand-in for Minecraft's SetItemCountFunction (the game can't be had here): its builder gives the
// function's JSON.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class SetItemCountFunction {

    private SetItemCountFunction() {}

    /**
     * Takes only a ConstantValue; the game takes any NumberProvider.
     */
    public static Builder setCount(ConstantValue count) {
        return new Builder(count);
    }

    public static final class Builder implements Supplier<JsonObject> {
        private final JsonObject json = new JsonObject();
        private final JsonArray conditions = new JsonArray();

        private Builder(ConstantValue count) {
            json.addProperty("function", "minecraft:set_count");
            json.addProperty("count", count.value());
        }

        /**
         * Takes only block-state conditions; the game takes any condition builder.
         */
        public Builder when(LootItemBlockStatePropertyCondition.Builder condition) {
            conditions.add(condition.get());
            return this;
        }

        @Override
        public JsonObject get() {
            if (!conditions.isEmpty()) json.add("conditions", conditions);
            return json;
        }
    }
}
