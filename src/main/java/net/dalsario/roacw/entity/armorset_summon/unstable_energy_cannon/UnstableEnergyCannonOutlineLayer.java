/*
 * Draws the unstable energy cannon's outline bone with a translucent emissive no-cull outline
 * render type. The renderer calls renderOutlineCubes directly from its bone walk. This layer is
 * never passed to addRenderLayer, so render is not reached through GeckoLib's layer loop.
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
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class UnstableEnergyCannonOutlineLayer extends GeoRenderLayer<UnstableEnergyCannonEntity> {
    private static final ResourceLocation OUTLINE_TEXTURE = ResourceLocation.fromNamespaceAndPath("roacw",
            "textures/entity/armorset_summon/mars_unstable_energy_cannon_glowmask.png");

    public UnstableEnergyCannonOutlineLayer(GeoRenderer<UnstableEnergyCannonEntity> renderer) {
        super(renderer);
    }

    /**
     * Draws every cube of the given bone, but not its child bones, into one outline buffer in
     * white. Fixed light 0xF000F0 and OverlayTexture.f_118083_ take the place of the packedLight
     * and packedOverlay arguments.
     */
    public void renderOutlineCubes(PoseStack poseStack, GeoBone bone, MultiBufferSource bufferSource,
            int packedLight, int packedOverlay) {
        RenderType outlineRenderType = ROACWRenderTypes.entityTranslucentEmissiveOutlineNoCull(OUTLINE_TEXTURE);
        VertexConsumer outlineBuffer = bufferSource.m_6299_(outlineRenderType);
        for (GeoCube cube : bone.getCubes()) {
            getRenderer().renderCube(poseStack, cube, outlineBuffer, 0xF000F0,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    @Override
    public void render(PoseStack poseStack, UnstableEnergyCannonEntity animatable, BakedGeoModel bakedModel,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
            int packedLight, int packedOverlay) {
        // The outline bone is drawn directly by UnstableEnergyCannonRenderer through renderOutlineCubes.
    }
}
