// Stand-in for Forge's RegistryObject: a named entry filled in when its registry's RegisterEvent runs.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    T value;

    RegistryObject(ResourceLocation name) { this.name = name; }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }
    public ResourceLocation getId() { return name; }
    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}
