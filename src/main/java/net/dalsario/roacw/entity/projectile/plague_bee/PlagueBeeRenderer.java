/*
 * Draws the bee with its GeckoLib model and adds the glow layer. The base renderer's f_114477_
 * field is set to zero here. Each frame, preRender turns the pose to face the bee's current
 * velocity instead of its stored rotation, so the model points where it is flying.
 */
package net.dalsario.roacw.entity.projectile.plague_bee;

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

public class PlagueBeeRenderer extends GeoEntityRenderer<PlagueBeeEntity> {
    public PlagueBeeRenderer(EntityRendererProvider.Context context) {
        super(context, new PlagueBeeModel());
        this.addRenderLayer(new PlagueBeeGlowLayer(this));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void preRender(PoseStack poseStack, PlagueBeeEntity animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // The glow layer draws through reRender on a pose that is already turned, so rotating
        // again on a re-render would turn it twice.
        if (!isReRender) {
            Vec3 motion = animatable.m_20184_();
            // A near-still bee keeps its default facing, since atan2 of a zero vector gives no
            // useful direction.
            if (motion.m_82556_() > 1.0E-6D) {
                float xRot = (float) -(Mth.m_14136_(motion.f_82480_, motion.m_165924_()) * 57.2957763671875D);
                // Motion along +x gives -(0 + 90) + 180 = 90°, and along +z gives -(90 + 90) + 180
                // = 0°.
                float yRot = -((float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * 57.2957763671875D) + 90.0F) + 180.0F;
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
            }
        }
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
    }
}
