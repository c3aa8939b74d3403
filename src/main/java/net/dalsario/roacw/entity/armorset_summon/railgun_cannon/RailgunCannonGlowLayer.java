/*
 * Adds a glowing pass to the railgun cannon. The whole baked model is drawn again with the
 * glowmask texture through the emissive colour-only type from ROACWRenderTypes. Then, when the
 * renderer is a RailgunCannonRenderer, it also draws the core cubes.
 */
package net.dalsario.roacw.entity.armorset_summon.railgun_cannon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class RailgunCannonGlowLayer extends GeoRenderLayer<RailgunCannonEntity> {
    public static final ResourceLocation GLOWMASK =
            ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/armorset_summon/mars_railgun_cannon_glowmask.png");

    public RailgunCannonGlowLayer(GeoRenderer<RailgunCannonEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, RailgunCannonEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // The glowmask goes through AnimatableTexture.setAndUpdate before its buffer is taken, so
        // this pass uses the texture's current state.
        AnimatableTexture.setAndUpdate(GLOWMASK);
        RenderType glowRenderType = ROACWRenderTypes.entityTranslucentEmissiveColorOnly(GLOWMASK);
        VertexConsumer glowBuffer = bufferSource.m_6299_(glowRenderType);
        // A fixed light value of 15728880 replaces packedLight, and all four colour factors are
        // 1.0, so the mask is drawn untinted.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowRenderType, glowBuffer, partialTick, 15728880, packedOverlay, 1.0f, 1.0f, 1.0f, 1.0f);
        // With any other renderer type only the glow pass is drawn.
        if (getRenderer() instanceof RailgunCannonRenderer railgunRenderer) {
            railgunRenderer.renderCoreCubes(poseStack, animatable, bakedModel, bufferSource, partialTick, packedOverlay);
        }
    }
}
