/*
 * Registers a plain block t:full and five t: slabs, runs the Registrar against the real block
 * registry, and generates client assets from an in-memory map of resource files. The pack is then
 * written to a temporary folder. Each slab sets up one source for its textures: a full block's
 * model, the double model, a bottom model with its own faces, texture variable names, or no
 * blockstate at all. The tests read the written models back and feed a language to the same
 * generator's translation step.
 */
package com.soldelio.verticalslabs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.soldelio.verticalslabs.Registrar;
import com.soldelio.verticalslabs.TestGame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.mehvahdjukaar.moonlight.api.events.AfterLanguageLoadEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Where the generated models take their textures from, and how the slabs are named. */
class ClientResourcesTest {

    /**
     * Keyed by the full resource id as text, such as t:models/block/cube.json. Any id not in the
     * map reads as an absent file.
     */
    static final Map<String, String> FILES = new HashMap<>();
    /**
     * One shared generator: generate fills its pack, and the naming test later calls its
     * translation step on the same instance.
     */
    static final ClientResources RESOURCES = new ClientResources();

    static {
        // The base cube model gives each face a #variable, so a face's texture is found only by
        // following variables through the parents.
        String faces = "{\"elements\": [{\"faces\": {\"down\": {\"texture\": \"#down\"}, \"up\": {\"texture\": \"#up\"},"
                + " \"north\": {\"texture\": \"#north\"}, \"south\": {\"texture\": \"#south\"},"
                + " \"west\": {\"texture\": \"#west\"}, \"east\": {\"texture\": \"#east\"}}}]}";
        FILES.put("t:models/block/cube.json", faces);
        FILES.put("t:models/block/cube_all.json", "{\"parent\": \"t:block/cube\", \"textures\": {\"down\": \"#all\","
                + " \"up\": \"#all\", \"north\": \"#all\", \"south\": \"#all\", \"west\": \"#all\", \"east\": \"#all\"}}");
        // full_slab: its full block's model wins over its double model.
        FILES.put("t:blockstates/full.json", "{\"variants\": {\"\": {\"model\": \"t:block/full\"}}}");
        FILES.put("t:models/block/full.json", "{\"parent\": \"t:block/cube_all\", \"textures\": {\"all\": \"t:block/full\"}}");
        // The double variant points at a different texture, so the test can tell that the full
        // block's model won.
        FILES.put("t:blockstates/full_slab.json", "{\"variants\": {\"type=bottom\": {\"model\": \"t:block/full_slab\"},"
                + " \"type=double\": {\"model\": \"t:block/wrong\"}}}");
        FILES.put("t:models/block/wrong.json", "{\"parent\": \"t:block/cube_all\", \"textures\": {\"all\": \"t:block/wrong\"}}");
        // dbl_slab: no full block, so the double model, whose texture is a #var chain.
        FILES.put("t:blockstates/dbl_slab.json", "{\"variants\": {\"type=bottom\": {\"model\": \"t:block/dbl_slab\"},"
                + " \"type=double\": {\"model\": \"t:block/dbl_double\"}}}");
        // The chain ends in block/dbl, which has no namespace; the expected result
        // minecraft:block/dbl shows it is read in the minecraft namespace.
        FILES.put("t:models/block/dbl_double.json", "{\"parent\": \"t:block/cube_all\","
                + " \"textures\": {\"all\": \"#base\", \"base\": \"block/dbl\"}}");
        // bottom_slab: only the bottom model, with a texture for each face.
        FILES.put("t:blockstates/bottom_slab.json", "{\"variants\": {\"type=bottom\": {\"model\": \"t:block/bottom_slab\"}}}");
        // There is no west texture and east differs from the sides. The expected order top,
        // bottom, side, cap = up, down, side, cap shows the cap comes from east.
        FILES.put("t:models/block/bottom_slab.json", "{\"parent\": \"t:block/cube\", \"textures\": {\"down\": \"t:block/down\","
                + " \"up\": \"t:block/up\", \"north\": \"t:block/side\", \"south\": \"t:block/side\", \"east\": \"t:block/cap\"}}");
        // vars_slab: no model with elements, so the texture variable names.
        FILES.put("t:blockstates/vars_slab.json", "{\"variants\": {\"type=bottom\": {\"model\": \"t:block/vars_slab\"}}}");
        // The parent t:block/slab has textures but no elements. The texture names must then be
        // read from the variables, and the cap falls back to the side texture.
        FILES.put("t:models/block/vars_slab.json", "{\"parent\": \"t:block/slab\"}");
        FILES.put("t:models/block/slab.json", "{\"textures\": {\"bottom\": \"t:block/v_bottom\", \"top\": \"t:block/v_top\","
                + " \"side\": \"t:block/v_side\"}}");
        // none_slab: no blockstate, so the model id is made from the slab's id.
        FILES.put("t:models/block/none_slab.json", "{\"parent\": \"t:block/cube_all\", \"textures\": {\"all\": \"t:block/none\"}}");
    }

    @TempDir
    static Path generated;

    @BeforeAll
    static void generate() throws Exception {
        // Only full_slab gets a full block to take its textures from.
        BuiltInRegistries.BLOCK.register(ResourceLocation.parse("t:full"), new Block(new BlockBehaviour.Properties()));
        for (String slab : new String[] {"full_slab", "dbl_slab", "bottom_slab", "vars_slab", "none_slab"}) {
            BuiltInRegistries.BLOCK.register(ResourceLocation.parse("t:" + slab), new SlabBlock(new BlockBehaviour.Properties()));
        }
        // This time the vertical slabs go into the real registry, unlike in RegistrarTest, so they
        // exist when the assets are generated.
        Registrar.registerBlocks(BuiltInRegistries.BLOCK::register);
        // Each call opens a fresh stream over the stored text, so a file can be read more than
        // once.
        RESOURCES.regenerateDynamicAssets(id -> Optional.ofNullable(FILES.get(id.toString()))
                .map(text -> (Resource) () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        RESOURCES.getDynamicPack().writeTo(generated);
    }

    private static JsonObject model(String slab) throws IOException {
        // Models are written under the parent's namespace as a folder,
        // t/<slab>_vertical_slab.json.
        return TestGame.json(generated.resolve("assets/v_slab_compat/models/block/t/" + slab + "_vertical_slab.json"));
    }

    /** top, bottom, side, cap. */
    private static String textures(String slab) throws IOException {
        JsonObject textures = model(slab).getAsJsonObject("textures");
        // Joined in the order top, bottom, side, cap, so one assertEquals covers all four faces.
        return String.join(" ", textures.get("top").getAsString(), textures.get("bottom").getAsString(),
                textures.get("side").getAsString(), textures.get("cap").getAsString());
    }

    @Test
    void texturesComeFromTheFullBlockThenTheDoubleThenTheBottomModelThenVariableNames() throws IOException {
        assertEquals("t:block/full t:block/full t:block/full t:block/full", textures("full"));
        assertEquals("minecraft:block/dbl minecraft:block/dbl minecraft:block/dbl minecraft:block/dbl", textures("dbl"));
        assertEquals("t:block/up t:block/down t:block/side t:block/cap", textures("bottom"));
        assertEquals("t:block/v_top t:block/v_bottom t:block/v_side t:block/v_side", textures("vars"));
        // The model's parent is the slab's bottom model, t:block/full_slab, not the full block's
        // model.
        assertEquals("t:block/full_slab", model("full").get("parent").getAsString());
    }

    @Test
    void aParentWithNoBlockstateUsesTheModelNamedAfterIt() throws IOException {
        assertEquals("t:block/none t:block/none t:block/none t:block/none", textures("none"));
        // With no blockstate, the model id t:block/none_slab is built from the slab id.
        assertEquals("t:block/none_slab", model("none").get("parent").getAsString());
    }

    @Test
    void namesAddVerticalBeforeSlabOrInFrontAndFallBackToThePath() {
        // "Acacia Slab" gets Vertical before Slab, and "Vanilla Wood" gets it in front. The empty
        // name for bottom falls back to a name built from the path. vars' name is just "Slab".
        // none has no entry at all, so it is named from its path.
        AfterLanguageLoadEvent language = new AfterLanguageLoadEvent(Map.of("block.t.full_slab", "Acacia Slab",
                "block.t.dbl_slab", "Vanilla Wood", "block.t.bottom_slab", "", "block.t.vars_slab", "Slab"));
        RESOURCES.addDynamicTranslations(language);
        // The keys turn the id's path slash into a dot, as in
        // block.v_slab_compat.t.full_vertical_slab.
        assertEquals(Map.of("block.v_slab_compat.t.full_vertical_slab", "Acacia Vertical Slab",
                "block.v_slab_compat.t.dbl_vertical_slab", "Vertical Vanilla Wood",
                "block.v_slab_compat.t.bottom_vertical_slab", "Bottom Vertical Slab",
                "block.v_slab_compat.t.vars_vertical_slab", "Vertical Slab",
                "block.v_slab_compat.t.none_vertical_slab", "None Vertical Slab"), language.getAddedEntries());
    }
}
