// Stand-in for Forge's ITagManager: a registry's tags, looked up by TagKey.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    ITag<V> getTag(TagKey<V> name);
}
