/*
 * Draws the hydra beam by placing its GeckoLib model at the beam's start point, turning the
 * model's +Z forward axis onto the beam direction, and shrinking it along that axis to the real
 * length. Each frame it refreshes the entity's client visual position, then checks readiness and
 * beam data before any transform is applied. EndoHydraBeamModel picks the geometry with the same
 * thresholds used here for scaling, and a glow layer is added on top.
 */
package net.dalsario.roacw.entity.projectile.endo_hydra_beam;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EndoHydraBeamRenderer extends GeoEntityRenderer<EndoHydraBeamEntity> {

    /**
     * Direction the beam geometry points in model space; the length scale is applied on this same
     * Z axis.
     */
    private static final Vec3 MODEL_FORWARD = new Vec3(0, 0, 1);

    public EndoHydraBeamRenderer(EntityRendererProvider.Context context) {
        super(context, new EndoHydraBeamModel());

        this.f_114477_ = 0.0F;
        this.f_114478_ = 0.0F;

        this.addRenderLayer(new EndoHydraBeamGlowLayer(this));
    }

    @Override
    public boolean m_5523_(EndoHydraBeamEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The beam is never frustum-culled.
        return true;
    }

    @Override
    public void m_7392_(EndoHydraBeamEntity entity, float entityYaw, float delta, PoseStack poseStack,
                                MultiBufferSource buffer, int packedLight) {
        // Runs before the readiness check, so the client visual state is updated for this frame
        // even when the beam is then skipped.
        entity.updateClientVisualPosition(delta);

        if (!entity.isClientVisualReady()) {
            return;
        }

        Vec3 beamStart = entity.getBeamStart();
        Vec3 beamDirection = entity.getBeamDirection();
        double beamLength = entity.getBeamLength();

        // Skips drawing when beam data is missing or effectively zero, which also keeps
        // rotationFromTo from working on a near-zero direction.
        if (beamStart == null
                || beamDirection == null
                || beamDirection.m_82556_() <= 1.0E-6
                || beamLength <= 1.0E-4) {
            return;
        }

        beamDirection = beamDirection.m_82541_();

        Vec3 entityPosition = entity.m_20182_();

        Vec3 offset = beamStart.m_82546_(entityPosition);

        poseStack.m_85836_();
        poseStack.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);

        Quaternionf rotation = rotationFromTo(MODEL_FORWARD, beamDirection);
        poseStack.m_252781_(rotation);

        // Must match the cut-offs in EndoHydraBeamModel: a length of 12 picks the 16 model, giving
        // lengthScale 12 / 16 = 0.75.
        double modelLength =
                beamLength <= 8.0 ? 8.0 :
                        beamLength <= 16.0 ? 16.0 :
                                24.0;

        // Clamped to [0, 1] so beams longer than 24 keep the 24 model at full size instead of
        // stretching it.
        float lengthScale = (float) Mth.m_14008_(beamLength / modelLength, 0.0, 1.0);

        poseStack.m_85841_(1.0f, 1.0f, lengthScale);

        super.m_7392_(entity, entityYaw, delta, poseStack, buffer, packedLight);

        poseStack.m_85849_();
    }

    private static Quaternionf rotationFromTo(Vec3 from, Vec3 to) {
        Vec3 normalizedFrom = from.m_82541_();
        Vec3 normalizedTo = to.m_82541_();

        // Clamping guards against rounding pushing the dot just past ±1, where Math.acos would
        // return NaN.
        double dot = Mth.m_14008_(normalizedFrom.m_82526_(normalizedTo), -1.0, 1.0);

        if (dot > 0.999999) {
            return new Quaternionf();
        }

        // Opposite vectors: rotate half a turn around any perpendicular axis
        if (dot < -0.999999) {
            // Uses X as the helper axis unless from lies mostly along X, so the axis derived from
            // it is not near zero; for MODEL_FORWARD this picks X.
            Vec3 axis = Math.abs(normalizedFrom.f_82479_) < 0.9
                    ? new Vec3(1, 0, 0)
                    : new Vec3(0, 1, 0);

            axis = normalizedFrom.m_82537_(axis).m_82541_();

            return new Quaternionf().rotationAxis(
                    (float) Math.PI,
                    (float) axis.f_82479_,
                    (float) axis.f_82480_,
                    (float) axis.f_82481_
            );
        }

        Vec3 axis = normalizedFrom.m_82537_(normalizedTo).m_82541_();
        // Both vectors are unit length, so acos of their dot is the angle between them; for
        // example, a dot of 0 gives a quarter turn.
        double angle = Math.acos(dot);

        return new Quaternionf().rotationAxis(
                (float) angle,
                new Vector3f(
                        (float) axis.f_82479_,
                        (float) axis.f_82480_,
                        (float) axis.f_82481_
                )
        );
    }
}
