// Stand-in for FML's FMLEnvironment (the loader can't be had here): the side the game runs on.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {

    /** Set by the loader at start. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
