/*
 * Draws the missile with its GeckoLib model and the glow layer. On each first render pass it
 * rotates the pose to point along the entity's current velocity, then runs GeckoLib's usual
 * pre-render steps.
 */
package net.dalsario.roacw.entity.projectile.mars_missile;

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

public class MarsMissileRenderer extends GeoEntityRenderer<MarsMissileEntity> {

    public MarsMissileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MarsMissileModel());

        this.addRenderLayer(new MarsMissileGlowLayer(this));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            MarsMissileEntity animatable,
            BakedGeoModel model,
            @Nullable MultiBufferSource bufferSource,
            @Nullable VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // Skipped on re-render passes so the velocity rotation is applied only once.
        if (!isReRender) {
            Vec3 velocity = animatable.m_20184_();

            // Below this squared length the direction is unreliable, so the model is left
            // unrotated.
            if (velocity.m_82556_() > 1.0E-6D) {
                // 57.2957763671875 converts radians to degrees. Pitch comes from vertical speed
                // against horizontal speed.
                float xRot = (float) -(Mth.m_14136_(velocity.f_82480_, velocity.m_165924_()) * 57.2957763671875D);
                // For velocity (0,0,1), -90 - 90 + 180 gives 0. For (1,0,0), -0 - 90 + 180 gives
                // 90.
                float yRot = (float) -(Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * 57.2957763671875D)
                        - 90.0F + 180.0F;

                // Yaw is applied before pitch; swapping the two rotations would tilt the model
                // about the wrong axis.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
            }
        }

        super.preRender(
                poseStack,
                animatable,
                model,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                alpha
        );
    }
}
