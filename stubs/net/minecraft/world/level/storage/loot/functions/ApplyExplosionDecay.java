// Stand-in for Minecraft's ApplyExplosionDecay (the game can't be had here): gives the function's JSON.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

public final class ApplyExplosionDecay {

    private ApplyExplosionDecay() {}

    public static Supplier<JsonObject> explosionDecay() {
        return () -> {
            JsonObject json = new JsonObject();
            json.addProperty("function", "minecraft:explosion_decay");
            return json;
        };
    }
}
