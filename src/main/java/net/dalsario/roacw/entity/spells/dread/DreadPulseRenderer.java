/*
 * Renderer for DreadPulse that returns a fixed TextureAtlas location as its texture and answers
 * false to the check below for every camera, so the visible ring is the particles the entity
 * spawns.
 */
package net.dalsario.roacw.entity.spells.dread;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class DreadPulseRenderer extends EntityRenderer<DreadPulse> {

    public DreadPulseRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(DreadPulse entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public boolean m_5523_(DreadPulse entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return false;
    }
}
