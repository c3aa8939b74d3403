/*
 * Adds a glow pass to the unstable energy cannon: the whole default baked model is drawn a second
 * time with a translucent emissive, color-only render type built from the glowmask texture.
 */
package net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class UnstableEnergyCannonGlowLayer extends GeoRenderLayer<UnstableEnergyCannonEntity> {
    private static final ResourceLocation GLOWMASK = ResourceLocation.fromNamespaceAndPath("roacw",
            "textures/entity/armorset_summon/mars_unstable_energy_cannon_glowmask.png");

    public UnstableEnergyCannonGlowLayer(GeoRenderer<UnstableEnergyCannonEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, UnstableEnergyCannonEntity animatable, BakedGeoModel bakedModel,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
            int packedLight, int packedOverlay) {
        RenderType glow = ROACWRenderTypes.entityTranslucentEmissiveColorOnly(GLOWMASK);
        // Packed light 0xF000F0 is full-bright, so the glow does not depend on the packedLight
        // passed in. reRender marks the walk as a re-render, so the renderer skips its sampling
        // and outline handling.
        int fullBright = 0xF000F0;
        getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource, animatable, glow,
                bufferSource.m_6299_(glow), partialTick, fullBright, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);
    }
}
