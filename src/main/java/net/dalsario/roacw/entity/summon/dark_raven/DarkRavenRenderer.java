/*
 * Draws the dark raven through GeckoLib with DarkRavenModel, adds the mod's glow layer, and shifts
 * the whole model down by 0.25 blocks.
 */
package net.dalsario.roacw.entity.summon.dark_raven;

import com.mojang.blaze3d.vertex.PoseStack;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWGlowLayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DarkRavenRenderer extends GeoEntityRenderer<DarkRavenEntity> {
    public DarkRavenRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DarkRavenModel());
        this.f_114477_ = 0.4f;
        this.addRenderLayer(new ROACWGlowLayer<>(this));
    }

    @Override
    public void m_7392_(DarkRavenEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The push/pop pair confines the downward shift to this entity. Because the shift happens
        // before the parent call, the model and every render layer, including the glow, are offset
        // together.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, -0.25, 0.0);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
