// Stand-in for Minecraft's LootPool (the game can't be had here): its builder gives the pool's JSON.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class LootPool {

    private LootPool() {}

    public static Builder lootPool() {
        return new Builder();
    }

    /**
     * Hands out the one JSON object it keeps filling through get, where the game's builder makes a
     * LootPool through build.
     */
    public static final class Builder implements Supplier<JsonObject> {
        private final JsonObject json = new JsonObject();
        private final JsonArray entries = new JsonArray();

        public Builder setRolls(ConstantValue rolls) {
            json.addProperty("rolls", rolls.value());
            return this;
        }

        public Builder add(LootItem.Builder entry) {
            entries.add(entry.get());
            return this;
        }

        @Override
        public JsonObject get() {
            json.add("entries", entries);
            return json;
        }
    }
}
