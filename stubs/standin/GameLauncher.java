// The stand-in game (the loader's and the game's part, and no more): starts the mod from a game
// folder as the loader and the game would, then prints what it registered and added.
// Usage: GameLauncher <game folder> [client|server]
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldelio.verticalslabs.RegisteredSlab;
import com.soldelio.verticalslabs.Registrar;
import com.soldelio.verticalslabs.VerticalSlabsEverywhere;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.mehvahdjukaar.moonlight.api.events.AfterLanguageLoadEvent;
import net.mehvahdjukaar.moonlight.api.resources.RPUtils;
import net.mehvahdjukaar.moonlight.api.resources.pack.DynClientResourcesGenerator;
import net.mehvahdjukaar.moonlight.api.resources.pack.DynResourceGenerator;
import net.mehvahdjukaar.moonlight.api.set.BlockSetAPI;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Sets up a game folder and runs the mod against it, then prints what the mod produced. It reads
 * blocks.txt and loads a mod list of each namespace found there plus the mod's own and minecraft.
 * It registers vanilla blocks and the listed ones, gives every block an item unless its line says
 * noitem, and binds block tags from data/. Only after that does it construct the mod on a fresh
 * bus, run dynamic registrations for blocks and then items, and post the building-blocks tab
 * event. It empties generated/, runs each registered generator (client ones over assets/ plus
 * en_us translations, others over data/), and writes each pack there. Finally it prints the slabs,
 * the tab entries and the names, where only the last client generator's added names are kept.
 */
public final class GameLauncher {

    private GameLauncher() {}

    public static void main(String[] args) throws Exception {
        Path game = Path.of(args[0]);
        FMLPaths.loadAbsolutePaths(game);
        FMLEnvironment.dist = args.length > 1 && args[1].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;

        // blocks.txt: "<namespace:path> <slab|block> [noitem]" a line, '#' starts a comment.
        List<String[]> lines = new ArrayList<>();
        Set<String> mods = new HashSet<>(Set.of(VerticalSlabsEverywhere.MOD_ID, "minecraft"));
        for (String line : Files.readAllLines(game.resolve("blocks.txt"))) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            lines.add(words);
            mods.add(ResourceLocation.parse(words[0]).getNamespace());
        }
        ModList.load(mods);

        // Vanilla blocks register as Blocks loads; every block gets its item unless marked noitem.
        Class.forName(Blocks.class.getName());
        List<Block> withItems = new ArrayList<>();
        BuiltInRegistries.BLOCK.entrySet().forEach(e -> withItems.add(e.getValue()));
        for (String[] words : lines) {
            BlockBehaviour.Properties properties = new BlockBehaviour.Properties();
            Block block = words[1].equals("slab") ? new SlabBlock(properties) : new Block(properties);
            BuiltInRegistries.BLOCK.register(ResourceLocation.parse(words[0]), block);
            if (words.length < 3 || !words[2].equals("noitem")) withItems.add(block);
        }
        for (Block block : withItems) {
            BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
        }
        bindBlockTags(game.resolve("data"));

        IEventBus modBus = BusBuilder.builder().build();
        new VerticalSlabsEverywhere(modBus, new ModContainer());
        BlockSetAPI.runDynamicRegistrations(BuiltInRegistries.BLOCK);
        BlockSetAPI.runDynamicRegistrations(BuiltInRegistries.ITEM);
        BuildCreativeModeTabContentsEvent tab = modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.BUILDING_BLOCKS));

        // The resource reload: client generators over assets/, then the language; server ones over data/.
        Path generated = game.resolve("generated");
        deleteTree(generated);
        Map<String, String> names = Map.of();
        for (DynResourceGenerator<?> generator : DynResourceGenerator.registered()) {
            if (generator instanceof DynClientResourcesGenerator client) {
                client.regenerateDynamicAssets(resources(game.resolve("assets")));
                AfterLanguageLoadEvent language = new AfterLanguageLoadEvent(language(game.resolve("assets")));
                client.addDynamicTranslations(language);
                names = language.getAddedEntries();
            } else {
                generator.regenerateDynamicAssets(resources(game.resolve("data")));
            }
            generator.getDynamicPack().writeTo(generated);
        }

        for (RegisteredSlab slab : Registrar.registered()) {
            System.out.println("vertical slab " + slab.newId() + " from " + slab.parentId()
                    + (Registrar.itemFailed(slab.newId()) ? " (item failed)" : " with item"));
        }
        for (Block block : tab.getEntries()) {
            System.out.println("building blocks: " + BuiltInRegistries.BLOCK.getKey(block));
        }
        names.forEach((key, name) -> System.out.println("name " + key + " = " + name));
    }

    /** A resource manager over a folder laid out as {@code <ns>/<path>}. */
    private static ResourceManager resources(Path root) {
        return id -> {
            Path file = root.resolve(id.getNamespace()).resolve(id.getPath());
            return Files.isRegularFile(file) ? Optional.of((Resource) () -> Files.newInputStream(file)) : Optional.empty();
        };
    }

    /** The {@code lang/en_us.json} entries of every namespace. */
    private static Map<String, String> language(Path assets) throws IOException {
        Map<String, String> entries = new HashMap<>();
        for (Path file : jsonFiles(assets)) {
            if (!file.endsWith(Path.of("lang", "en_us.json"))) continue;
            for (Map.Entry<String, JsonElement> e : read(file).entrySet()) entries.put(e.getKey(), e.getValue().getAsString());
        }
        return entries;
    }

    /** {@code data/<ns>/tags/block/<path>.json} binds the tag {@code <ns>:<path>} to its values. */
    private static void bindBlockTags(Path data) throws IOException {
        for (Path file : jsonFiles(data)) {
            Path relative = data.relativize(file);
            if (relative.getNameCount() < 4 || !relative.subpath(1, 3).equals(Path.of("tags", "block"))) continue;
            String path = relative.subpath(3, relative.getNameCount()).toString().replace('\\', '/');
            Set<ResourceLocation> ids = new HashSet<>();
            read(file).getAsJsonArray("values").forEach(v -> ids.add(ResourceLocation.parse(v.getAsString())));
            BuiltInRegistries.BLOCK.bindTag(new TagKey<>(ResourceLocation.fromNamespaceAndPath(
                    relative.getName(0).toString(), path.substring(0, path.length() - ".json".length()))), ids);
        }
    }

    private static List<Path> jsonFiles(Path root) throws IOException {
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(f -> f.toString().endsWith(".json")).toList();
        }
    }

    private static JsonObject read(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            return RPUtils.deserializeJson(in);
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
