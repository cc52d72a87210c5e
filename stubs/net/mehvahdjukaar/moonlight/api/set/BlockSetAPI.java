// Stand-in for Moonlight's BlockSetAPI (the library can't be had here): keeps dynamic registrations
// until the game fills the registry they are for.
package net.mehvahdjukaar.moonlight.api.set;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.mehvahdjukaar.moonlight.api.misc.Registrator;
import net.minecraft.core.Registry;

public final class BlockSetAPI {

    private record Registration<T>(Registry<T> registry, Consumer<Registrator<T>> function) {}

    private static final List<Registration<?>> REGISTRATIONS = new ArrayList<>();

    private BlockSetAPI() {}

    public static <T> void addDynamicRegistration(String modId, Consumer<Registrator<T>> function, Registry<T> registry) {
        REGISTRATIONS.add(new Registration<>(registry, function));
    }

    /** Run by the game for a registry: each registration kept for it, in the order added. */
    @SuppressWarnings("unchecked")
    public static <T> void runDynamicRegistrations(Registry<T> registry) {
        for (Registration<?> registration : REGISTRATIONS) {
            if (registration.registry() == registry) {
                ((Registration<T>) registration).function().accept(registry::register);
            }
        }
    }
}
