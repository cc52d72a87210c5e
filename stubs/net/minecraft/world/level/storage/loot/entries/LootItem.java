// Stand-in for Minecraft's LootItem (the game can't be had here): an entry that drops a block's item,
// whose builder gives its JSON.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public final class LootItem {

    private LootItem() {}

    public static Builder lootTableItem(Block block) {
        return new Builder(block);
    }

    public static final class Builder implements Supplier<JsonObject> {
        private final JsonObject json = new JsonObject();
        private final JsonArray functions = new JsonArray();

        private Builder(Block block) {
            json.addProperty("type", "minecraft:item");
            json.addProperty("name", BuiltInRegistries.BLOCK.getKey(block).toString());
        }

        /** A loot function, as its JSON. */
        public Builder apply(Supplier<JsonObject> function) {
            functions.add(function.get());
            return this;
        }

        @Override
        public JsonObject get() {
            if (!functions.isEmpty()) json.add("functions", functions);
            return json;
        }
    }
}
