// Stand-in for Minecraft's LootTable (the game can't be had here): its builder gives the table's JSON.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class LootTable {

    private LootTable() {}

    public static Builder lootTable() {
        return new Builder();
    }

    public static final class Builder implements Supplier<JsonObject> {
        private final JsonObject json = new JsonObject();
        private final JsonArray pools = new JsonArray();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.get());
            return this;
        }

        /**
         * Takes an id, where the game takes a LootContextParamSet, whose id becomes the table's
         * type.
         */
        public Builder setParamSet(ResourceLocation paramSet) {
            json.addProperty("type", paramSet.toString());
            return this;
        }

        @Override
        public JsonObject get() {
            json.add("pools", pools);
            return json;
        }
    }
}
