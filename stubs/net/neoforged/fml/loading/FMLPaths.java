// Stand-in for FML's FMLPaths (the loader can't be had here): the game's config folder.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path path;

    /** Points the folders into the game folder, creating them when missing. */
    public static void loadAbsolutePaths(Path gameDir) throws IOException {
        CONFIGDIR.path = Files.createDirectories(gameDir.resolve("config"));
    }

    public Path get() {
        return path;
    }
}
