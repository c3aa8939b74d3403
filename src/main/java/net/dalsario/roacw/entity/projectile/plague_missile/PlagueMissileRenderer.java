/*
 * GeckoLib renderer for the missile. It draws PlagueMissileModel with the glow layer on top and
 * sets f_114477_ to zero. Before each non-re-render pass, it turns the pose to face the missile's
 * current velocity.
 */
package net.dalsario.roacw.entity.projectile.plague_missile;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PlagueMissileRenderer extends GeoEntityRenderer<PlagueMissileEntity> {

    public PlagueMissileRenderer(EntityRendererProvider.Context context) {
        super(context, new PlagueMissileModel());
        addRenderLayer(new PlagueMissileGlowLayer(this));
        this.f_114477_ = 0f;
    }

    @Override
    public void preRender(PoseStack poseStack, PlagueMissileEntity animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, boolean isReRender, float partialTick,
                          int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Rotation is added only when isReRender is false, so a re-render pass does not add it a
        // second time on top of the same pose.
        if (!isReRender) {
            Vec3 motion = animatable.m_20184_();
            // At near-zero speed no rotation is added, as the velocity has no usable direction.
            if (motion.m_82556_() > 1.0E-6D) {
                // Worked through, these reduce to the entity's own formulas: yRot is 90 minus the
                // angle term, the same as the entity's yaw. Moving along +X both give 90, and
                // along +Z both give 0.
                float xRot = (float) -(Mth.m_14136_(motion.f_82480_, motion.m_165924_()) * (180F / (float) Math.PI));
                float yRot = -((float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180F / (float) Math.PI)) + 90F) + 180F;
                // Yaw is applied before pitch, so the tilt happens in the already turned frame;
                // swapping the order changes the result for a missile that is both turned and
                // climbing.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
            }
        }
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
    }


}
