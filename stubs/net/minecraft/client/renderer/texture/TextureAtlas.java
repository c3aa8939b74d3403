// Stand-in for Minecraft's TextureAtlas: hands out sprites laid on a 32x32 grid; textures missing from assets get the shared missing sprite (and are logged).
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.GameHost;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    private static final Map<ResourceLocation, TextureAtlas> ATLASES = new ConcurrentHashMap<>();
    private static final int GRID = 32;
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();
    private final TextureAtlasSprite missing;

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        this.missing = slot(new ResourceLocation("minecraft", "missingno"), 0);
    }

    /** The atlas with this id (created on first use). */
    public static TextureAtlas of(ResourceLocation location) { return ATLASES.computeIfAbsent(location, TextureAtlas::new); }

    /** The sprite for a texture id ("ns:block/x" -> assets/ns/textures/block/x.png), or the missing sprite. */
    public synchronized TextureAtlasSprite m_118316_(ResourceLocation id) {
        TextureAtlasSprite s = sprites.get(id);
        if (s != null) return s;
        String path = "/assets/" + id.m_135827_() + "/textures/" + id.m_135815_() + ".png";
        if (TextureAtlas.class.getResource(path) == null) {
            GameHost.missing("texture", id, path);
            return missing;
        }
        // Sprites get grid cells in first-lookup order, while Minecraft lays them out when
        // stitching, sized by their images.
        s = slot(id, sprites.size() + 1);
        sprites.put(id, s);
        return s;
    }

    private TextureAtlasSprite slot(ResourceLocation id, int index) {
        float step = 1f / GRID;
        int col = index % GRID, row = index / GRID;
        return new TextureAtlasSprite(location, id, col * step, (col + 1) * step, row * step, (row + 1) * step);
    }
}
