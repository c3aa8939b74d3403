/*
 * Draws the EarthlyVirtueShards GeckoLib model lifted by the entity's interpolated position offset
 * times RISE_DEPTH and scaled up by 1.35.
 */
package net.dalsario.roacw.entity.spells.earthly_virtue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EarthlyVirtueShardsRenderer extends GeoEntityRenderer<EarthlyVirtueShards> {

    private static final float RISE_DEPTH = 4f;

    public EarthlyVirtueShardsRenderer(EntityRendererProvider.Context context) {
        super(context, new EarthlyVirtueShardsModel());
    }

    @Override
    public void m_7392_(EarthlyVirtueShards entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float positionOffset = entity.getPositionOffset(partialTicks);
        // For example, an offset of 0.25 becomes an upward translation of 1.0; a negative offset
        // moves the model down.
        float heightOffset = positionOffset * RISE_DEPTH;
        // This push and the pop after super keep the translate and scale out of later rendering.
        // Because the translate comes before the scale, the height is not multiplied by 1.35.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, heightOffset, 0.0D);
        poseStack.m_85841_(1.35F, 1.35F, 1.35F);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
