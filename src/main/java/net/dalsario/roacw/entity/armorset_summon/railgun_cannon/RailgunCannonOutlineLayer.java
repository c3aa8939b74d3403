/*
 * Splits one bone's cubes into a shell, the cube at SHELL_CUBE_INDEX, and core cubes, which are
 * every other index. renderOutlineCubes draws only the shell, using the glowmask texture through
 * an emissive outline render type. renderCoreCubes draws the rest into whatever buffer the caller
 * passes. The overridden render is empty, so the layer draws nothing in GeckoLib's normal layer
 * pass; output comes only when other code calls these helpers with a bone.
 */
package net.dalsario.roacw.entity.armorset_summon.railgun_cannon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class RailgunCannonOutlineLayer extends GeoRenderLayer<RailgunCannonEntity> {

    /**
     * Same texture path as GLOWMASK in RailgunCannonGlowLayer.
     */
    private static final ResourceLocation OUTLINE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "roacw",
                    "textures/entity/armorset_summon/mars_railgun_cannon_glowmask.png"
            );

    /**
     * The cube order in the bone decides which cube is the shell. With one cube, renderCoreCubes
     * draws nothing; with none, both helpers draw nothing.
     */
    private static final int SHELL_CUBE_INDEX = 0;

    public RailgunCannonOutlineLayer(GeoRenderer<RailgunCannonEntity> renderer) {
        super(renderer);
    }

    public RenderType getOutlineRenderType() {
        return ROACWRenderTypes.entityTranslucentEmissiveOutline(OUTLINE_TEXTURE);
    }

    public void renderOutlineCubes(PoseStack poseStack,
                                   GeoBone bone,
                                   MultiBufferSource bufferSource,
                                   int packedLight,
                                   int packedOverlay) {
        // The texture is updated before the render type and buffer are taken, matching the order
        // used in the glow layer.
        AnimatableTexture.setAndUpdate(OUTLINE_TEXTURE);
        RenderType outlineRenderType = getOutlineRenderType();
        VertexConsumer outlineBuffer = bufferSource.m_6299_(outlineRenderType);

        List<GeoCube> cubes = bone.getCubes();
        // Every index is visited, but only SHELL_CUBE_INDEX is drawn, so at most one cube ends up
        // in the outline buffer.
        for (int i = 0; i < cubes.size(); i++) {
            if (i == SHELL_CUBE_INDEX) {
                getRenderer().renderCube(
                        poseStack,
                        cubes.get(i),
                        outlineBuffer,
                        15728880,
                        OverlayTexture.f_118083_,
                        1.0f,
                        1.0f,
                        1.0f,
                        1.0f
                );
            }
        }
    }

    /**
     * The caller picks the render type through the buffer it passes, so these cubes can go into a
     * different pass from the shell.
     */
    public void renderCoreCubes(PoseStack poseStack, GeoBone bone, VertexConsumer buffer) {
        List<GeoCube> cubes = bone.getCubes();
        for (int i = 0; i < cubes.size(); i++) {
            if (i != SHELL_CUBE_INDEX) {
                getRenderer().renderCube(
                        poseStack,
                        cubes.get(i),
                        buffer,
                        15728880,
                        OverlayTexture.f_118083_,
                        1.0f,
                        1.0f,
                        1.0f,
                        1.0f
                );
            }
        }
    }

    @Override
    public void render(PoseStack poseStack,
                        RailgunCannonEntity animatable,
                        BakedGeoModel bakedModel,
                        RenderType renderType,
                        MultiBufferSource bufferSource,
                        VertexConsumer buffer,
                        float partialTick,
                        int packedLight,
                        int packedOverlay) {
    }
}
