/*
 * Renders the beam entity through GeckoLib, moving the model to the beam's start and turning its
 * forward axis onto the beam's direction. The main render method sets up the pose and then calls
 * the GeckoLib render. That render's per-bone cube drawing leaves out the shell cubes, and the
 * outline layer added in the constructor draws those same cubes with its own render type.
 * SHELL_BONE and SHELL_CUBE_INDICES are the state the two classes share, so both must agree.
 */
package net.dalsario.roacw.entity.projectile.energy_cannon_beam;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EnergyCannonBeamRenderer extends GeoEntityRenderer<EnergyCannonBeamEntity> {

    private static final Vec3 MODEL_FORWARD = new Vec3(0, 0, 1);
    public static final String SHELL_BONE = "Laser";
    /**
     * The same indices are skipped by this renderer and drawn by the outline layer.
     */
    public static final int[] SHELL_CUBE_INDICES = {0, 3, 4};
    /**
     * This offset is applied after the rotation, so it moves along the model's rotated local axes;
     * -7 pixels becomes -0.4375 blocks.
     */
    private static final Vec3 MODEL_LOCAL_OFFSET_PIXELS = new Vec3(0, -7, 0);

    public EnergyCannonBeamRenderer(EntityRendererProvider.Context context) {
        super(context, new EnergyCannonBeamModel());
        // Shadow radius and strength are set to zero, so the beam casts no shadow.
        this.f_114477_ = 0.0f;
        this.f_114478_ = 0.0f;
        this.addRenderLayer(new EnergyCannonBeamOutlineLayer(this));
    }

    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone,
                                  VertexConsumer buffer, int packedLight, int packedOverlay,
                                  float r, float g, float b, float a) {
        // Only the shell bone is filtered; every other bone takes the default cube drawing.
        if (!SHELL_BONE.equals(bone.getName())) {
            super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, r, g, b, a);
            return;
        }
        if (bone.isHidden()) return;
        List<GeoCube> cubes = bone.getCubes();
        for (int i = 0; i < cubes.size(); ++i) {
            // Shell cubes are drawn by the outline layer instead
            if (isShellCube(i)) {
                continue;
            }
            poseStack.m_85836_();
            renderCube(poseStack, cubes.get(i), buffer, packedLight, packedOverlay, r, g, b, a);
            poseStack.m_85849_();
        }
    }

    private static boolean isShellCube(int index) {
        for (int shellIndex : SHELL_CUBE_INDICES) {
            if (shellIndex == index) return true;
        }
        return false;
    }

    @Override
    public boolean m_5523_(EnergyCannonBeamEntity entity, Frustum frustum,
                           double camX, double camY, double camZ) {
        // Always drawn, never frustum-culled, so the beam stays visible even when the entity's own
        // position is outside the view.
        return true;
    }

    @Override
    public void m_7392_(EnergyCannonBeamEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The visual position is updated first, because readiness and the beam data depend on it.
        // Nothing is drawn before the entity is ready, after its animation finishes, or when the
        // direction is missing or has a squared length of at most 1e-6.
        entity.updateClientVisualPosition(partialTick);
        if (!entity.isClientVisualReady()) return;
        if (entity.isBeamAnimationFinished()) return;
        Vec3 beamStart = entity.getBeamStart();
        Vec3 direction = entity.getBeamDirection();
        if (beamStart == null || direction == null || direction.m_82556_() <= 1.0E-6) return;
        direction = direction.m_82541_();

        Vec3 entityPos = entity.m_20182_();
        // Rendering starts at the entity's position, so translating by this difference moves the
        // origin to the beam start.
        Vec3 renderOffset = beamStart.m_82546_(entityPos);

        poseStack.m_85836_();
        poseStack.m_85837_(renderOffset.f_82479_, renderOffset.f_82480_, renderOffset.f_82481_);

        Quaternionf rotation = rotationFromTo(MODEL_FORWARD, direction);
        poseStack.m_252781_(rotation);
        // Model offset is given in pixels; 16 pixels per block
        poseStack.m_85837_(MODEL_LOCAL_OFFSET_PIXELS.f_82479_ / 16.0, MODEL_LOCAL_OFFSET_PIXELS.f_82480_ / 16.0, MODEL_LOCAL_OFFSET_PIXELS.f_82481_ / 16.0);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Builds the shortest rotation from one vector to the other, using axis = cross(f, t) and
     * angle = acos(dot). For example, from (0,0,1) to (1,0,0): the dot is 0, the angle is π/2 and
     * the axis is (0,1,0). The dot is clamped to [-1, 1] so that rounding cannot make acos return
     * NaN.
     */
    private static Quaternionf rotationFromTo(Vec3 from, Vec3 to) {
        Vec3 f = from.m_82541_();
        Vec3 t = to.m_82541_();
        double d = Math.max(-1.0, Math.min(1.0, f.m_82526_(t)));
        // For nearly parallel vectors the cross product is near zero and cannot be normalized
        // reliably, so the identity rotation is returned instead.
        if (d > 0.999999) {
            return new Quaternionf();
        }
        if (d < -0.999999) {
            // Opposite vectors: rotate half a turn around any axis perpendicular to 'from'
            Vec3 axis = Math.abs(f.f_82479_) < 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            axis = f.m_82537_(axis).m_82541_();
            return new Quaternionf().rotationAxis((float) Math.PI, (float) axis.f_82479_, (float) axis.f_82480_, (float) axis.f_82481_);
        }
        Vec3 axis = f.m_82537_(t).m_82541_();
        double angle = Math.acos(d);
        return new Quaternionf().rotationAxis((float) angle, new Vector3f((float) axis.f_82479_, (float) axis.f_82480_, (float) axis.f_82481_));
    }
}
