/*
 * Draws chosen cubes of the beam's shell bone a second time, using a translucent emissive outline
 * render type built from the entity's texture. The bone name and cube indices come from the
 * renderer's shared constants. The main renderer skips exactly those cubes, so this layer is the
 * only place they appear.
 */
package net.dalsario.roacw.entity.projectile.energy_cannon_beam;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

public class EnergyCannonBeamOutlineLayer extends GeoRenderLayer<EnergyCannonBeamEntity> {

    public EnergyCannonBeamOutlineLayer(GeoRenderer<EnergyCannonBeamEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, EnergyCannonBeamEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        GeoBone shellBone = bakedModel.getBone(EnergyCannonBeamRenderer.SHELL_BONE).orElse(null);
        // With no shell bone, or a hidden one, there is nothing to outline, so the layer returns
        // before pushing any pose.
        if (shellBone == null || shellBone.isHidden()) {
            return;
        }

        List<GeoCube> cubes = shellBone.getCubes();

        RenderType outlineType = ROACWRenderTypes.entityTranslucentEmissiveOutline(getTextureResource(animatable));
        VertexConsumer outlineBuffer = bufferSource.m_6299_(outlineType);

        poseStack.m_85836_();
        // The half-turn and the bone's transforms sit inside the pose pushed above and popped at
        // the end, so they do not carry over to later layers.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        RenderUtils.prepMatrixForBone(poseStack, shellBone);

        for (int index : EnergyCannonBeamRenderer.SHELL_CUBE_INDICES) {
            // Out-of-range indices are skipped rather than throwing; for example, index 4 on a
            // bone with four cubes draws nothing.
            if (index >= 0 && index < cubes.size()) {
                poseStack.m_85836_();
                // White at full alpha leaves the outline texture's own colours unchanged.
                getRenderer().renderCube(poseStack, cubes.get(index), outlineBuffer, packedLight, packedOverlay, 1.0f, 1.0f, 1.0f, 1.0f);
                poseStack.m_85849_();
            }
        }

        poseStack.m_85849_();
    }
}
