// Stand-in for Moonlight's SimpleTagBuilder (the library can't be had here): a tag's id and values.
package net.mehvahdjukaar.moonlight.api.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class SimpleTagBuilder {

    private final ResourceLocation id;
    private final JsonArray values = new JsonArray();

    private SimpleTagBuilder(ResourceLocation id) {
        this.id = id;
    }

    public static SimpleTagBuilder of(ResourceLocation id) {
        return new SimpleTagBuilder(id);
    }

    public static SimpleTagBuilder of(TagKey<?> tag) {
        return of(tag.location());
    }

    public SimpleTagBuilder add(ResourceLocation value) {
        values.add(value.toString());
        return this;
    }

    public ResourceLocation getId() {
        return id;
    }

    /** {"replace": false, "values": [...]}, adding to the tag rather than replacing it. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("replace", false);
        json.add("values", values);
        return json;
    }
}
