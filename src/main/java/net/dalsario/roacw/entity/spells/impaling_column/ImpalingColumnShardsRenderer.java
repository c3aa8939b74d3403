/*
 * Draws the impaling column shards model, raising it from below by an offset the entity reports
 * for each partial tick and tilting it when requested, before handing off to GeckoLib rendering.
 * Every transform sits between a push and a pop so none of them carries over to other rendering.
 */
package net.dalsario.roacw.entity.spells.impaling_column;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ImpalingColumnShardsRenderer extends GeoEntityRenderer<ImpalingColumnShards> {
    private static final float RISE_DEPTH = 4F;

    public ImpalingColumnShardsRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ImpalingColumnShardsModel());
    }

    @Override
    public void m_7392_(ImpalingColumnShards entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float positionOffset = entity.getPositionOffset(partialTicks);
        // Scaled by RISE_DEPTH: an offset of 0.25 gives 1.0, and after the extra -0.5 the model
        // sits 0.5 blocks up.
        float heightOffset = positionOffset * RISE_DEPTH;
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, heightOffset - 0.5, 0.0);
        if(entity.isTilted()){
            // Rotating by the negative yaw, tilting 35 degrees and then rotating back by the yaw
            // makes the lean follow the entity's facing rather than one fixed world direction.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(35));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_()));
        }
        float scale = entity.getScale();
        // The same factor on all three axes keeps the model's proportions.
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // Pairs with the push above so the offset, tilt and scale are undone.
        poseStack.m_85849_();
    }
}
