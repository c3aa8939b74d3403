// Stand-in for Forge's ModContainer: one loaded mod: id, its mod event bus, configs and extension points.
package net.minecraftforge.fml;

import java.util.*;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Concrete here, with public fields the host fills; Forge's ModContainer is abstract and keeps
 * these internal.
 */
public class ModContainer {
    private final String modId;
    public final String className;
    public final IEventBus modBus = new EventBus();
    public final List<ModConfig> configs = new ArrayList<>();
    public final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public ModContainer(String modId, String className) { this.modId = modId; this.className = className; }
    public String getModId() { return modId; }
    public IEventBus getEventBus() { return modBus; }
    @SuppressWarnings("unchecked")
    public <T> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? Optional.empty() : Optional.of((T) s.get());
    }
    @Override public String toString() { return modId + " (" + className + ")"; }
}
