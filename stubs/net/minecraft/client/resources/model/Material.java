// Stand-in for Minecraft's Material: an atlas id plus a texture id, resolving to a sprite.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class Material {
    private final ResourceLocation atlas, texture;

    public Material(ResourceLocation atlas, ResourceLocation texture) { this.atlas = atlas; this.texture = texture; }

    public TextureAtlasSprite m_119204_() { return TextureAtlas.of(atlas).m_118316_(texture); }
}
