/*
 * Draws the missile with its GeckoLib model plus the emissive glow layer. Before the model is
 * drawn, the pose is turned to match the entity's current motion, so the render orientation comes
 * straight from the velocity rather than from the stored yaw and pitch.
 */
package net.dalsario.roacw.entity.projectile.homing_plague_missile;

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

public class HomingPlagueMissileRenderer extends GeoEntityRenderer<HomingPlagueMissileEntity> {
    public HomingPlagueMissileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HomingPlagueMissileModel());
        this.addRenderLayer(new HomingPlagueMissileGlowLayer(this));
        this.f_114477_ = 0f;
    }

    @Override
    public void preRender(PoseStack poseStack, HomingPlagueMissileEntity animatable, BakedGeoModel model, @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Re-render passes skip the turn and go straight to the base preRender.
        if (!isReRender) {
            // Orient the model along its current motion
            Vec3 motion = animatable.m_20184_();
            // Near-zero motion leaves the pose unturned. Motion along +Z gives yRot 180 and a
            // heading turn of 0; motion along +X gives yRot 90 and a turn of 90; climbing gives a
            // negative pitch.
            if (motion.m_82556_() > 1.0E-6) {
                float xRot = (float) -(Mth.m_14136_(motion.f_82480_, motion.m_165924_()) * (180.0F / (float) Math.PI));
                float yRot = (float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180.0F / (float) Math.PI)) + 90.0F;
                poseStack.m_252781_(Axis.f_252436_.m_252977_(-yRot + 180.0F));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
            }
        }

        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
