/*
 * Renderer for EarthlyVirtueAoE built like the DreadPulse one: a fixed TextureAtlas location as
 * its texture and no model of its own.
 */
package net.dalsario.roacw.entity.spells.earthly_virtue;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class EarthlyVirtueAoERenderer extends EntityRenderer<EarthlyVirtueAoE> {

    public EarthlyVirtueAoERenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(EarthlyVirtueAoE entity) {
        return TextureAtlas.f_118259_;
    }

    /**
     * Returns false for every frustum, camera position and entity state.
     */
    @Override
    public boolean m_5523_(EarthlyVirtueAoE entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return false;
    }
}
