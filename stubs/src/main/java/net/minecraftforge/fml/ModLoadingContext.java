// Stand-in for Forge's ModLoadingContext (net.minecraftforge.fml): the context of the mod being constructed,
// holding its extension points.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static ModLoadingContext active;

    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    /**
     * Null until setActive, shared by all threads; Forge's is per thread and never null.
     */
    public static ModLoadingContext get() {
        return active;
    }

    public static void setActive(ModLoadingContext context) {
        active = context;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        return Optional.ofNullable(extensionPoints.get(point)).map(extension -> point.cast(extension.get()));
    }
}
