// Stand-in for Forge's ModLoadingContext: the mod being constructed; takes its configs and extension points.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** The mod whose constructor or events run now; after loading, the last mod (roacw). */
    public ModContainer active;

    public static ModLoadingContext get() { return INSTANCE; }
    public ModContainer getActiveContainer() { return active; }
    public String getActiveNamespace() { return active == null ? "minecraft" : active.getModId(); }
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        active.configs.add(new ModConfig(type, spec, active.getModId() + "-" + type.extension() + ".toml"));
    }
    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) { active.extensionPoints.put(point, extension); }
}
