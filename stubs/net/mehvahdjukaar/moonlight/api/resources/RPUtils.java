// Stand-in for Moonlight's RPUtils (the library can't be had here): reads a JSON resource with Gson.
package net.mehvahdjukaar.moonlight.api.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class RPUtils {

    private RPUtils() {}

    public static JsonObject deserializeJson(InputStream stream) {
        return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
