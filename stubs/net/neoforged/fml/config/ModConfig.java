// Stand-in for FML's ModConfig (the loader can't be had here): only the config types are used.
package net.neoforged.fml.config;

public final class ModConfig {

    private ModConfig() {}

    public enum Type {
        STARTUP
    }
}
