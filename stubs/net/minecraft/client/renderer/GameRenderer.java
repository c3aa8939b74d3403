// Stand-in for Minecraft's GameRenderer: the main camera and the built-in shaders render types name.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/**
 * The shader getters return fixed instances holding only a name, whereas the game loads and
 * compiles them on reload.
 */
public class GameRenderer {
    private static final ShaderInstance ENTITY_TRANSLUCENT_EMISSIVE = new ShaderInstance("rendertype_entity_translucent_emissive");
    private static final ShaderInstance EYES = new ShaderInstance("rendertype_eyes");
    private static final ShaderInstance POSITION_COLOR_TEX = new ShaderInstance("position_color_tex");
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() { return mainCamera; }

    public static ShaderInstance m_234223_() { return ENTITY_TRANSLUCENT_EMISSIVE; }

    public static ShaderInstance m_172700_() { return EYES; }

    public static ShaderInstance m_172814_() { return POSITION_COLOR_TEX; }
}
