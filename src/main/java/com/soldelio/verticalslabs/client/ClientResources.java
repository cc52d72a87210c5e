/*
 * Builds a runtime client resource pack for every slab returned by Registrar.registered(). For
 * each slab it writes a blockstate, a half-thickness block model, a full-cube "_double" model, an
 * item model and a translated name. Textures come from reading the parent slab's blockstate and
 * model JSON through the ResourceManager. resolveParent tries candidate models for explicit
 * per-face textures and falls back to texture variable names. texturesJson then turns the result
 * into the #top/#bottom/#side/#cap variables that every generated face points at. A failure on one
 * slab is counted and logged, and the remaining slabs are still processed.
 */
package com.soldelio.verticalslabs.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldelio.verticalslabs.RegisteredSlab;
import com.soldelio.verticalslabs.Registrar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.mehvahdjukaar.moonlight.api.events.AfterLanguageLoadEvent;
import net.mehvahdjukaar.moonlight.api.resources.RPUtils;
import net.mehvahdjukaar.moonlight.api.resources.ResType;
import net.mehvahdjukaar.moonlight.api.resources.assets.LangBuilder;
import net.mehvahdjukaar.moonlight.api.resources.pack.DynClientResourcesGenerator;
import net.mehvahdjukaar.moonlight.api.resources.pack.DynamicTexturePack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates blockstates, block models and item models for every vertical slab
 * so the custom blocks render correctly in-game.
 */
public class ClientResources extends DynClientResourcesGenerator {

    private static final Logger LOGGER = LogManager.getLogger("vertical_slabs_everywhere/client");

    public ClientResources() {
        super(new DynamicTexturePack(ResourceLocation.fromNamespaceAndPath("vertical_slabs_everywhere",
                "generated_assets")));
    }

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public Collection<String> additionalNamespaces() {
        // generated assets live in this namespace, not the mod's own
        return List.of("v_slab_compat");
    }

    @Override
    public boolean runsOnEveryReload() {
        return false;
    }

    /**
     * resolveParent runs first because both model builders need its ParentInfo. The builders run
     * in order, so if a later one throws, the assets already added for that slab stay in the pack
     * while the slab is still counted as failed.
     */
    @Override
    public void regenerateDynamicAssets(ResourceManager manager) {
        try {
            int ok = 0;
            int fail = 0;
            for (RegisteredSlab s : Registrar.registered()) {
                try {
                    ParentInfo parent = resolveParent(manager, s);
                    addBlockstateJson(s);
                    addBlockModel(s, parent);
                    addDoubleModel(s, parent);
                    addItemModel(s);
                    ok++;
                } catch (Exception ex) {
                    fail++;
                    LOGGER.warn("Could not generate client assets for {}: {}", s.parentId(), ex.toString());
                }
            }
            LOGGER.info("Generated client assets for {} vertical slabs ({} failed).", ok, fail);
        } catch (Throwable t) {
            LOGGER.error("ClientResources.regenerateDynamicAssets crashed: {}", t.toString(), t);
        }
    }

    @Override
    public void addDynamicTranslations(AfterLanguageLoadEvent event) {
        // The entry is keyed by the vertical block's own description id, but its text is derived
        // from the parent's name.
        for (RegisteredSlab s : Registrar.registered()) {
            String base = parentReadableName(event, s);
            event.addEntry(s.verticalSlab().getDescriptionId(), verticalDisplay(base));
        }
    }

    /**
     * Builds the vertical display name for a parent block:
     *  - base already ends in "Slab"  ("Acacia Slab")        -> "Acacia Vertical Slab"
     *  - base does NOT end in "Slab"  ("Vanilla Wood")       -> "Vertical Vanilla Wood"
     *  - multi-word base              ("Ancient Rotten Wood") -> "Vertical Ancient Rotten Wood"
     */
    private static String verticalDisplay(String base) {
        // The comparison ignores case, so "Oak SLAB" becomes "Oak Vertical Slab". The length must
        // be strictly greater than " Slab", so a base of exactly " Slab" or "Slab" takes the
        // "Vertical " prefix branch instead.
        final String SLAB = " Slab";
        if (base.length() > SLAB.length() && base.regionMatches(true, base.length() - SLAB.length(), SLAB, 0, SLAB.length())) {
            return base.substring(0, base.length() - SLAB.length()) + " Vertical Slab";
        }
        return "Vertical " + base;
    }

    /**
     * Resolves the parent's translated display name from the loaded language.
     * Falls back to a cleaned-up path name if no language entry exists.
     */
    private static String parentReadableName(AfterLanguageLoadEvent event, RegisteredSlab s) {
        String lookup = event.getEntry(s.parent().getDescriptionId());
        if (lookup == null || lookup.isEmpty()) {
            lookup = LangBuilder.getReadableName(s.parentId().getPath());
        }
        return lookup;
    }

    // ----------------------------------------------------------------- parent

    // modelId: model id of the parent's bottom slab (e.g. minecraft:block/oak_slab)
    private record ParentInfo(String modelId, String top, String bottom, String side, String cap) {}

    /**
     * The bottom-slab model id is the first variant whose key starts with "type=bottom", or
     * namespace:block/path if none exists. The first candidate model exposing up, down and a
     * horizontal face texture supplies top, bottom and side, with cap taken from its east or west
     * face. Every field may still be null if no model in any chain defines a usable texture.
     */
    private ParentInfo resolveParent(ResourceManager manager, RegisteredSlab s) {
        JsonObject bs = readJson(manager, ResType.BLOCKSTATES.getPath(s.parentId()));
        String modelId = variantModel(bs, "type=bottom");
        if (modelId == null) {
            // fall back to vanilla generated id
            modelId = s.parentId().getNamespace() + ":block/" + s.parentId().getPath();
        }

        String top = null, bottom = null, side = null, cap = null;
        // Candidates are tried in priority order and the loop stops at the first complete set, so
        // a matching full block wins over the slab's own models.
        for (String candidate : sourceModelCandidates(manager, s, bs, modelId)) {
            Map<String, String> faces = faceTextures(manager, candidate);
            String faceTop = faces.get("up");
            String faceBottom = faces.get("down");
            String faceSide = firstTexture(faces, "north", "south", "east", "west");
            if (faceTop != null && faceBottom != null && faceSide != null) {
                top = faceTop;
                bottom = faceBottom;
                side = faceSide;
                cap = firstTexture(faces, "east", "west");
                break;
            }
        }

        // no candidate had usable face textures: guess from texture variable names
        if (side == null) {
            Map<String, String> tex = collectTextures(manager, modelId);
            // The key order is the priority, and each key is a resolved texture variable name from
            // the bottom model's parent chain.
            side = firstTexture(tex, "side", "all", "texture", "north", "south", "east", "west", "particle", "side_2", "top");
            // When no known name matches, the first resolved variable is used. Because the chain
            // is walked child-first with putIfAbsent, that is the most specific model's first
            // entry.
            if (side == null) side = tex.values().stream().findFirst().orElse(null);
            top = firstTexture(tex, "top", "up", "end", "all", "texture");
            // Each missing value borrows the one before it: bottom falls back to top, and top
            // falls back to side. So a non-null side guarantees that top and bottom are non-null
            // too.
            if (top == null) top = side;
            bottom = firstTexture(tex, "bottom", "down", "end", "all", "texture");
            if (bottom == null) bottom = top;
        }
        // This applies to both branches, so cap is null only when side is null.
        if (cap == null) cap = side;

        return new ParentInfo(modelId,
                top != null ? normalize(top) : null,
                bottom != null ? normalize(bottom) : null,
                side != null ? normalize(side) : null,
                cap != null ? normalize(cap) : null);
    }

    /**
     * For example, "minecraft:oak_slab" yields the default model of "minecraft:oak" (if that block
     * is registered), then the slab's double model, then the bottom model. That gives at most
     * three entries, and bottomModelId is always last.
     */
    private List<String> sourceModelCandidates(ResourceManager manager, RegisteredSlab slab,
                                               JsonObject slabBlockstate, String bottomModelId) {
        List<String> candidates = new ArrayList<>(3);
        String path = slab.parentId().getPath();
        if (path.endsWith("_slab")) {
            ResourceLocation fullId = ResourceLocation.fromNamespaceAndPath(
                    slab.parentId().getNamespace(),
                    path.substring(0, path.length() - "_slab".length()));
            // The registry check skips ids that are not real blocks. For example,
            // "stone_brick_slab" strips to "stone_brick", which vanilla does not register, so no
            // full-block candidate is added.
            if (BuiltInRegistries.BLOCK.containsKey(fullId)) {
                JsonObject fullState = readJson(manager, ResType.BLOCKSTATES.getPath(fullId));
                String fullModel = defaultVariantModel(fullState);
                if (fullModel != null) candidates.add(fullModel);
            }
        }
        String doubleModel = variantModel(slabBlockstate, "type=double");
        if (doubleModel != null) candidates.add(doubleModel);
        candidates.add(bottomModelId);
        return candidates;
    }

    /** model id of the first variant whose key starts with the given prefix. */
    private static String variantModel(JsonObject blockstate, String keyPrefix) {
        // Only the "variants" blockstate form is read, so a multipart blockstate yields null. A
        // prefix match lets a key like "type=bottom,waterlogged=false" match "type=bottom", and
        // Gson keeps file order, so the first such key in the file wins.
        if (blockstate == null || !blockstate.has("variants")) return null;
        for (Map.Entry<String, JsonElement> e : blockstate.getAsJsonObject("variants").entrySet()) {
            if (!e.getKey().startsWith(keyPrefix)) continue;
            String model = modelFromVariant(e.getValue());
            if (model != null) return model;
        }
        return null;
    }

    /**
     * A "" key (a block with a single variant) is returned at once. Otherwise the first variant
     * containing "axis=y", such as a pillar's upright state, is preferred, then the first variant
     * that has a model.
     */
    private static String defaultVariantModel(JsonObject blockstate) {
        if (blockstate == null || !blockstate.has("variants")) return null;
        JsonObject variants = blockstate.getAsJsonObject("variants");
        String first = null;
        String axisY = null;
        for (Map.Entry<String, JsonElement> e : variants.entrySet()) {
            String model = modelFromVariant(e.getValue());
            if (model == null) continue;
            if (e.getKey().isEmpty()) return model;
            if (axisY == null && e.getKey().contains("axis=y")) axisY = model;
            if (first == null) first = model;
        }
        return axisY != null ? axisY : first;
    }

    /**
     * Merges texture variables from the parent chain and preserves the real face
     * assignments from the first readable element, so blocks with different
     * textures on different faces keep them on the right faces.
     */
    private Map<String, String> faceTextures(ResourceManager manager, String modelId) {
        // Walks at most 10 models from child to parent. putIfAbsent lets a child's texture
        // definition override its parents'. Face references come only from the first model in the
        // chain that declares "elements", and within it the first element to define a face wins.
        // For example, "#top" maps to "#end", which maps to "block/oak_log_top". References left
        // unresolved after 10 hops, or pointing to undefined variables, are dropped.
        Map<String, String> merged = new LinkedHashMap<>();
        Map<String, String> faceRefs = null;
        String current = modelId;
        int depth = 0;
        // The depth cap also ends the walk when a parent chain loops back on itself.
        while (current != null && depth < 10) {
            JsonObject model = readJson(manager, ResType.MODELS.getPath(current));
            if (model == null) break;
            if (model.has("textures")) {
                for (Map.Entry<String, JsonElement> e : model.getAsJsonObject("textures").entrySet()) {
                    merged.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
            if (faceRefs == null && model.has("elements")) {
                faceRefs = new LinkedHashMap<>();
                for (JsonElement elementEl : model.getAsJsonArray("elements")) {
                    if (!(elementEl instanceof JsonObject element) || !element.has("faces")) continue;
                    for (Map.Entry<String, JsonElement> face : element.getAsJsonObject("faces").entrySet()) {
                        if (face.getValue() instanceof JsonObject f && f.has("texture")) {
                            faceRefs.putIfAbsent(face.getKey(), f.get("texture").getAsString());
                        }
                    }
                }
            }
            current = model.has("parent") ? model.get("parent").getAsString() : null;
            depth++;
        }
        // With no elements anywhere in the chain the result is empty, so resolveParent's
        // completeness check rejects this candidate.
        if (faceRefs == null) return Map.of();

        Map<String, String> resolved = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : faceRefs.entrySet()) {
            String value = e.getValue();
            int i = 0;
            while (value != null && value.startsWith("#") && i < 10) {
                value = merged.get(value.substring(1));
                i++;
            }
            if (value != null && !value.startsWith("#")) resolved.put(e.getKey(), value);
        }
        return resolved;
    }

    /**
     * Merges texture variables (#side etc) walking the parent model chain,
     * resolving variable references, and returning variable -> resource path.
     */
    private Map<String, String> collectTextures(ResourceManager manager, String modelId) {
        // Uses the same child-first walk and 10-level cap as faceTextures, but resolves every
        // variable rather than only those used by faces. A variable whose chain never reaches a
        // plain path is left out of the result.
        Map<String, String> merged = new LinkedHashMap<>();
        String current = modelId;
        int depth = 0;
        while (current != null && depth < 10) {
            JsonObject model = readJson(manager, ResType.MODELS.getPath(current));
            if (model == null) break;
            if (model.has("textures")) {
                for (Map.Entry<String, JsonElement> e : model.getAsJsonObject("textures").entrySet()) {
                    merged.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
            current = model.has("parent") ? model.get("parent").getAsString() : null;
            depth++;
        }
        // resolve #references
        Map<String, String> resolved = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : merged.entrySet()) {
            String value = e.getValue();
            int i = 0;
            while (value != null && value.startsWith("#") && i < 10) {
                value = merged.get(value.substring(1));
                i++;
            }
            if (value != null && !value.startsWith("#")) resolved.put(e.getKey(), value);
        }
        return resolved;
    }

    /**
     * Keys are checked in argument order and the first non-null value is returned, so callers list
     * keys from most to least preferred.
     */
    private static String firstTexture(Map<String, String> textures, String... keys) {
        for (String key : keys) {
            String v = textures.get(key);
            if (v != null) return v;
        }
        return null;
    }

    /** full "namespace:path" form of a resource or texture reference. */
    private static String normalize(String texture) {
        // ResourceLocation.parse fills in the default "minecraft" namespace, so "block/stone"
        // becomes "minecraft:block/stone".
        return ResourceLocation.parse(texture).toString();
    }

    /**
     * A missing file and a read or parse error both return null, and errors are logged only at
     * debug level. Every caller treats null as "nothing found here".
     */
    private JsonObject readJson(ResourceManager manager, ResourceLocation file) {
        Optional<Resource> resource = manager.getResource(file);
        if (resource.isEmpty()) return null;
        try (InputStream s = resource.get().open()) {
            return RPUtils.deserializeJson(s);
        } catch (Exception e) {
            LOGGER.debug("Failed to read {}: {}", file, e.toString());
            return null;
        }
    }

    private static String modelFromVariant(JsonElement variant) {
        // The array form of a variant (a weighted list) is reduced to its first entry's model.
        if (variant instanceof JsonArray arr && !arr.isEmpty()) variant = arr.get(0);
        if (variant instanceof JsonObject o && o.has("model")) return o.get("model").getAsString();
        return null;
    }

    // --------------------------------------------------------- asset builders

    private void addBlockstateJson(RegisteredSlab s) {
        // The four "type" values reuse one model, rotated around the vertical axis in 90-degree
        // steps. The double variant points at the "_double" model that addDoubleModel writes.
        String modelSingle = "v_slab_compat:block/" + s.newId().getPath();
        String modelDouble = modelSingle + "_double";

        JsonObject variants = new JsonObject();
        // Setting uvlock on the rotated variants keeps the textures aligned to the world, rather
        // than turning them with the model.
        variants.add("type=north", variant(modelSingle, 0, true));
        variants.add("type=east", variant(modelSingle, 90, true));
        variants.add("type=south", variant(modelSingle, 180, true));
        variants.add("type=west", variant(modelSingle, 270, true));
        variants.add("type=double", variant(modelDouble, 0, false));

        JsonObject bs = new JsonObject();
        bs.add("variants", variants);
        dynamicPack.addBlockState(s.newId(), bs);
    }

    private static JsonObject variant(String model, int yRot, boolean uvlock) {
        JsonObject o = new JsonObject();
        o.addProperty("model", model);
        // A zero rotation and a false uvlock are omitted, which leaves the game's defaults in
        // effect.
        if (yRot != 0) o.addProperty("y", yRot);
        if (uvlock) o.addProperty("uvlock", true);
        return o;
    }

    private void addBlockModel(RegisteredSlab s, ParentInfo parent) {
        JsonObject model = new JsonObject();
        // Parenting on the bottom-slab model inherits its other properties. The "elements" and
        // "textures" set here take precedence over the parent's.
        model.addProperty("parent", parent.modelId());
        model.add("textures", texturesJson(parent));
        model.add("elements", verticalSlabElements());
        dynamicPack.addBlockModel(
                ResourceLocation.fromNamespaceAndPath("v_slab_compat", s.newId().getPath()), model);
    }

    /**
     * Identical to addBlockModel except for the full-cube geometry and the "_double" suffix, which
     * must match modelDouble in addBlockstateJson.
     */
    private void addDoubleModel(RegisteredSlab s, ParentInfo parent) {
        JsonObject model = new JsonObject();
        model.addProperty("parent", parent.modelId());
        model.add("textures", texturesJson(parent));
        model.add("elements", fullCubeElements());
        dynamicPack.addBlockModel(
                ResourceLocation.fromNamespaceAndPath("v_slab_compat", s.newId().getPath() + "_double"), model);
    }

    private static JsonObject texturesJson(ParentInfo parent) {
        // All element faces reference these variables, never raw paths.
        JsonObject textures = new JsonObject();
        // The particle texture always follows whatever #side resolves to.
        textures.addProperty("particle", "#side");
        // As established in resolveParent, a non-null side implies non-null top, bottom and cap.
        if (parent.side() != null) {
            textures.addProperty("top", parent.top());
            textures.addProperty("bottom", parent.bottom());
            textures.addProperty("side", parent.side());
            textures.addProperty("cap", parent.cap() != null ? parent.cap() : parent.side());
        } else {
            // With no resolved textures, #side and its companions are left to whatever the
            // inherited parent model defines.
            textures.addProperty("cap", "#side");
        }
        return textures;
    }

    private void addItemModel(RegisteredSlab s) {
        JsonObject model = new JsonObject();
        // The item model simply inherits the generated block model.
        model.addProperty("parent", "v_slab_compat:block/" + s.newId().getPath());
        dynamicPack.addItemModel(s.newId(), model);
    }

    // --------------------------------------------------------------- geometry

    /**
     * Self-contained element geometry: a half-thickness box covering z 8..16
     * with full x and y, end faces using #cap, textures pointing at the
     * #-variables above.
     */
    private static JsonArray verticalSlabElements() {
        // The box spans the full width and height and the south half of the depth (z 8 to 16). The
        // down, up, east and west UVs are cut to the matching 8-pixel strip. The north face sits
        // inside the block at z=8, so it has no cullface and always renders.
        JsonObject faces = new JsonObject();
        faces.add("down", face(new int[]{0, 0, 16, 8}, "#bottom", "down"));
        faces.add("up", face(new int[]{0, 8, 16, 16}, "#top", "up"));
        faces.add("north", face(new int[]{0, 0, 16, 16}, "#side", null));
        faces.add("south", face(new int[]{0, 0, 16, 16}, "#side", "south"));
        faces.add("west", face(new int[]{8, 0, 16, 16}, "#cap", "west"));
        faces.add("east", face(new int[]{0, 0, 8, 16}, "#cap", "east"));
        return singleElement(new int[]{0, 0, 8}, new int[]{16, 16, 16}, faces);
    }

    /**
     * Every face lies on the block boundary, so each one culls against its neighbour.
     */
    private static JsonArray fullCubeElements() {
        JsonObject faces = new JsonObject();
        faces.add("down", face(new int[]{0, 0, 16, 16}, "#bottom", "down"));
        faces.add("up", face(new int[]{0, 0, 16, 16}, "#top", "up"));
        faces.add("north", face(new int[]{0, 0, 16, 16}, "#side", "north"));
        faces.add("south", face(new int[]{0, 0, 16, 16}, "#side", "south"));
        faces.add("west", face(new int[]{0, 0, 16, 16}, "#cap", "west"));
        faces.add("east", face(new int[]{0, 0, 16, 16}, "#cap", "east"));
        return singleElement(new int[]{0, 0, 0}, new int[]{16, 16, 16}, faces);
    }

    /**
     * Model JSON expects "elements" as an array, even for a single cuboid.
     */
    private static JsonArray singleElement(int[] from, int[] to, JsonObject faces) {
        JsonObject element = new JsonObject();
        element.add("from", jsonArray(from));
        element.add("to", jsonArray(to));
        element.add("faces", faces);
        JsonArray elements = new JsonArray();
        elements.add(element);
        return elements;
    }

    /**
     * A null cullface omits the key, so the face never culls.
     */
    private static JsonObject face(int[] uv, String texture, String cullface) {
        JsonObject f = new JsonObject();
        f.add("uv", jsonArray(uv));
        f.addProperty("texture", texture);
        if (cullface != null) f.addProperty("cullface", cullface);
        return f;
    }

    /**
     * Values keep their order, so {0, 0, 8} becomes [0, 0, 8].
     */
    private static JsonArray jsonArray(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }
}
