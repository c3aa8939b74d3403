// Stand-in for Forge's ModConfig: one registered config of a mod (type, spec, file name).
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        /**
         * No SERVER type here, unlike Forge.
         */
        COMMON, CLIENT;
        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec<?> spec, String fileName) {
        this.type = type; this.spec = spec; this.fileName = fileName;
    }
    public Type getType() { return type; }
    public IConfigSpec<?> getSpec() { return spec; }
    public String getFileName() { return fileName; }
}
