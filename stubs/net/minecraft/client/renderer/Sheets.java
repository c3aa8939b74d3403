// Stand-in for Minecraft's Sheets: render types over the block atlas.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

public class Sheets {
    /** Cut-out geometry textured from the block atlas. */
    public static RenderType m_110790_() {
        return RenderType.builtIn("entity_cutout", TextureAtlas.f_118259_, null, true, true, true);
    }
}
