// Stand-in for Minecraft's BakedModel: a model read from its JSON: its id, its layer0 texture, and whether the item renderer is custom (builtin/entity).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public interface BakedModel {
    ResourceLocation location();

    /** Texture id of the first layer ("layer0"), or null. */
    ResourceLocation texture();

    /** True when the model (or a parent) is builtin/entity: the item's own renderer draws it. */
    boolean customRenderer();
}
