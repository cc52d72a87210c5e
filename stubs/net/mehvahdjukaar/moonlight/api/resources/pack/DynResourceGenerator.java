// Stand-in for Moonlight's resource generators (the library can't be had here): fills a dynamic pack
// on the game's resource reload.
package net.mehvahdjukaar.moonlight.api.resources.pack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.Logger;

public abstract class DynResourceGenerator<P extends DynamicResourcePack> {

    private static final List<DynResourceGenerator<?>> REGISTERED = new ArrayList<>();

    protected final P dynamicPack;

    protected DynResourceGenerator(P dynamicPack) {
        this.dynamicPack = dynamicPack;
    }

    public abstract Logger getLogger();

    public abstract Collection<String> additionalNamespaces();

    public abstract boolean runsOnEveryReload();

    public abstract void regenerateDynamicAssets(ResourceManager manager);

    /** Queues the generator for the game's resource reload. */
    public void register() {
        REGISTERED.add(this);
    }

    /** The queued generators, in the order registered. */
    public static List<DynResourceGenerator<?>> registered() {
        return List.copyOf(REGISTERED);
    }

    public P getDynamicPack() {
        return dynamicPack;
    }
}
