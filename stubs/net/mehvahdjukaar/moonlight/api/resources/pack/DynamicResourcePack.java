// Stand-in for Moonlight's dynamic packs (the library can't be had here): JSON resources held in
// memory under their pack paths, written out in resource-pack layout.
package net.mehvahdjukaar.moonlight.api.resources.pack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.mehvahdjukaar.moonlight.api.resources.ResType;
import net.minecraft.resources.ResourceLocation;

public abstract class DynamicResourcePack {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final String root;
    private final Map<String, JsonElement> resources = new TreeMap<>();

    protected DynamicResourcePack(String root) {
        this.root = root;
    }

    public void addJson(ResourceLocation id, JsonElement json, ResType type) {
        add(type.getPath(id), json);
    }

    /** A file such as {@code ns:recipe/x.json} lands at {@code <root>/ns/recipe/x.json}. */
    protected void add(ResourceLocation file, JsonElement json) {
        resources.put(root + "/" + file.getNamespace() + "/" + file.getPath(), json);
    }

    public void writeTo(Path folder) throws IOException {
        for (Map.Entry<String, JsonElement> e : resources.entrySet()) {
            Path file = folder.resolve(e.getKey());
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(e.getValue()));
        }
    }
}
