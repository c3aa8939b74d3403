/*
 * Adds a glow pass on top of the bee: after the base model is drawn, the layer draws the same
 * baked model again through an emissive, translucent render type with the glowmask texture. Full
 * white color and alpha leave the mask's own pixels deciding what glows.
 */
package net.dalsario.roacw.entity.projectile.plague_bee;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class PlagueBeeGlowLayer extends GeoRenderLayer<PlagueBeeEntity> {
    private static final ResourceLocation GLOWMASK = ResourceLocation.fromNamespaceAndPath(
            "roacw",
            "textures/entity/projectile/plague_bee_glowmask.png"
    );

    public PlagueBeeGlowLayer(GeoRenderer<PlagueBeeEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, PlagueBeeEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // The render type is rebuilt on every call from the fixed GLOWMASK texture.
        RenderType glowRenderType = ROACWRenderTypes.entityTranslucentEmissiveColorOnly(GLOWMASK);
        VertexConsumer glowBuffer = bufferSource.m_6299_(glowRenderType);
        // Passes the glow render type and its buffer in place of the ones received, so the base
        // pass and the glow pass draw separately; the four 1.0 values leave the mask's colors and
        // alpha unchanged.
        getRenderer().reRender(
                bakedModel,
                poseStack,
                bufferSource,
                animatable,
                glowRenderType,
                glowBuffer,
                partialTick,
                packedLight,
                packedOverlay,
                1.0F,
                1.0F,
                1.0F,
                1.0F
        );
    }
}
