// Stand-in for Forge's IForgeRegistry: Forge's view of a registry (the same store as the vanilla Registry).
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation id);
    Set<ResourceLocation> getKeys();
    ResourceKey<Registry<V>> getRegistryKey();
    ITagManager<V> tags();
}
