// Stand-in for Minecraft's SpriteSet: the sprites a particle definition lists.
package net.minecraft.client.particle;

import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public record SpriteSet(List<TextureAtlasSprite> sprites) {
    /** The sprite a new particle is drawn with; null when the definition lists none. */
    public TextureAtlasSprite first() { return sprites.isEmpty() ? null : sprites.get(0); }
}
