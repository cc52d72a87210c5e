// Stand-in for Moonlight's LangBuilder (the library can't be had here): readable names from paths.
package net.mehvahdjukaar.moonlight.api.resources.assets;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class LangBuilder {

    private LangBuilder() {}

    /** "oak_slab" gives "Oak Slab": each word of the path capitalised. */
    public static String getReadableName(String path) {
        return Arrays.stream(path.split("_"))
                .filter(word -> !word.isEmpty())
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }
}
