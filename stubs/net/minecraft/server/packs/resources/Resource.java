// Stand-in for Minecraft's Resource (the game can't be had here): a resource file to read.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {
    InputStream open() throws IOException;
}
