/*
 * Mod entry point. It registers the startup config, then stops early if a mod with the generated
 * namespace is already loaded. Otherwise it snapshots config values and hooks Registrar's block
 * and item callbacks into moonlight's dynamic registration. It also adds generated slabs to the
 * Building Blocks tab and registers client and server resources.
 */
package com.soldelio.verticalslabs;

import com.soldelio.verticalslabs.client.ClientResources;
import com.soldelio.verticalslabs.server.ServerResources;

import net.mehvahdjukaar.moonlight.api.set.BlockSetAPI;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(VerticalSlabsEverywhere.MOD_ID)
public final class VerticalSlabsEverywhere {

    public static final String MOD_ID = "vertical_slabs_everywhere";
    /** Registry namespace for the generated blocks. */
    public static final String RESOURCE_NAMESPACE = "v_slab_compat";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public VerticalSlabsEverywhere(IEventBus modBus, ModContainer container) {
        // Runs before the stand-down check, so the config is registered even when nothing else is.
        container.registerConfig(ModConfig.Type.STARTUP, Config.SPEC, MOD_ID + "-common.toml");

        // If a mod with the generated namespace is loaded, stand down to avoid
        // double-registering the same blocks.
        if (ModList.get().isLoaded(RESOURCE_NAMESPACE)) {
            LOGGER.info("Detected official {}; standing down and registering no blocks.", RESOURCE_NAMESPACE);
            // Nothing after this runs when standing down: no config snapshot, no registrations, no
            // tab listener, no resources.
            return;
        }

        // Must precede the registration callbacks, which read the snapshotted skip lists,
        // whitelist, cap and logging flag.
        Config.loadStartupValues();

        // Blocks and items are registered through moonlight's dynamic registration.
        BlockSetAPI.addDynamicRegistration(MOD_ID, Registrar::registerBlocks, BuiltInRegistries.BLOCK);
        // registerItems registers items only for slabs that registerBlocks recorded; if it ran
        // first, it would find an empty list.
        BlockSetAPI.addDynamicRegistration(MOD_ID, Registrar::registerItems, BuiltInRegistries.ITEM);

        // Add the generated slabs to the Building Blocks creative tab.
        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            if (CreativeModeTabs.BUILDING_BLOCKS.equals(event.getTabKey())) {
                // registered() returns a copy, so the tab receives the slabs in Registrar's sorted
                // registration order without touching its list.
                Registrar.registered().forEach(rs -> event.accept(rs.verticalSlab()));
            }
        });

        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Client-only resources, created only on the client distribution.
            new ClientResources().register();
        }

        // Runs on both client and dedicated server.
        new ServerResources().register();
    }
}
