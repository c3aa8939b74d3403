/*
 * Renders the unstable energy cannon beside its owning player and turns it toward a client-side
 * lock target. The entry render call stores the starting pose and the entity's interpolated
 * coordinates, then eases a smoothed per-entity position toward a point beside and behind the
 * owner. It turns the model by the owner's body yaw and by aim angles that it passes through the
 * entity. The bone walk reports the root bone's relative transform and a muzzle point to the
 * entity, and sends the outline bone to the outline layer.
 */
package net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.RenderUtils;

public class UnstableEnergyCannonRenderer extends GeoEntityRenderer<UnstableEnergyCannonEntity> {
    private static final double SIDE_OFFSET = -2.2;   // sideways offset from the owner's center.
    private static final double HEIGHT_OFFSET = 0.95;  // vertical offset above the owner's position.
    private static final double FORWARD_OFFSET = -0.67; // backward offset along the owner's facing.
    private static final double VISUAL_FOLLOW_SPEED = 0.03; // easing strength toward the target position.
    private static final double VISUAL_SNAP_DISTANCE = 4.0; // snap if farther than this from the target position.
    /**
     * Keyed by entity ID; entries are created on first render and removed only in the no-owner
     * branch of the render call.
     */
    private final Map<Integer, Vec3> visualPositions = new HashMap<>();
    /**
     * The rest heading is bodyYaw - INWARD_ANGLE, used both for the model turn and as the base of
     * the aim yaw offset.
     */
    private static final float INWARD_ANGLE = 12.0F;
    private static final String OUTLINE_BONE = "EnergyCannonOutline";
    private static final String ROOT_BONE = "MarsUnstableEnergyCannon";
    private static final String MUZZLE_BONE = "LaserPivot";
    private static final Vec3 MUZZLE_BONE_OFFSET = Vec3.f_82478_;

    private final Matrix4f entryPose = new Matrix4f();
    private double entryX;
    private double entryY;
    private double entryZ;
    private final UnstableEnergyCannonGlowLayer glowLayer;
    private final UnstableEnergyCannonOutlineLayer outlineLayer;

    public UnstableEnergyCannonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UnstableEnergyCannonModel());
        f_114477_ = 0.0F;
        this.glowLayer = new UnstableEnergyCannonGlowLayer(this);
        this.outlineLayer = new UnstableEnergyCannonOutlineLayer(this);
        addRenderLayer(this.glowLayer);
    }

    @Override
    public void m_7392_(UnstableEnergyCannonEntity entity, float entityYaw, float partialTick,
            PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        this.entryPose.set(poseStack.m_85850_().m_252922_());
        this.entryX = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_());
        this.entryY = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_());
        this.entryZ = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_());

        Player owner = entity.getOwner();
        if (owner == null || !owner.m_6084_()) {
            // Skip the matrix work and let GeoEntityRenderer use the current entity position/rotation once the owner is gone.
            visualPositions.remove(entity.m_19879_());
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            return;
        }

        // Compute the follow position beside the owner from the owner's body yaw.
        double playerX = Mth.m_14139_(partialTick, owner.f_19854_, owner.m_20185_());
        double playerY = Mth.m_14139_(partialTick, owner.f_19855_, owner.m_20186_());
        double playerZ = Mth.m_14139_(partialTick, owner.f_19856_, owner.m_20189_());
        float bodyYaw = Mth.m_14189_(partialTick, owner.f_20884_, owner.f_20883_);
        double yawRadians = Math.toRadians(bodyYaw);
        Vec3 forward = new Vec3(-Math.sin(yawRadians), 0.0, Math.cos(yawRadians));
        // Math.abs drops SIDE_OFFSET's sign, so the side comes from this vector. With bodyYaw 0,
        // right is (-1, 0, 0) and forward is (0, 0, 1), giving a target 2.2 along -x, 0.67 along
        // -z and 0.95 up from the owner.
        Vec3 right = new Vec3(-Math.cos(yawRadians), 0.0, -Math.sin(yawRadians));
        Vec3 desiredPosition = new Vec3(playerX, playerY, playerZ)
                .m_82549_(right.m_82490_(Math.abs(SIDE_OFFSET)))
                .m_82549_(forward.m_82490_(FORWARD_OFFSET))
                .m_82520_(0.0, HEIGHT_OFFSET, 0.0);

        // Ease toward the target position, snapping when it is too far away.
        int entityId = entity.m_19879_();
        Vec3 visualPosition = visualPositions.get(entityId);
        if (visualPosition == null) {
            visualPosition = desiredPosition;
        } else {
            // Unlike the railgun renderer, this compares the true distance with a strict >, so a
            // point exactly 4 blocks off still eases instead of snapping; the single put below
            // stores whichever result was chosen.
            double distance = visualPosition.m_82554_(desiredPosition);
            if (distance > VISUAL_SNAP_DISTANCE) {
                visualPosition = desiredPosition;
            } else {
                visualPosition = visualPosition.m_165921_(desiredPosition, VISUAL_FOLLOW_SPEED);
            }
        }
        visualPositions.put(entityId, visualPosition);

        poseStack.m_85836_();
        // entryX/Y/Z hold the entity's interpolated position, so this moves the model from there
        // to the smoothed point.
        poseStack.m_85837_(
                visualPosition.f_82479_ - entryX,
                visualPosition.f_82480_ - entryY,
                visualPosition.f_82481_ - entryZ);
        float desiredYawOffset = 0.0F;
        float desiredPitch = 0.0F;
        LivingEntity lockTarget = entity.getClientLockTarget();
        if (lockTarget != null) {
            // The aim origin is the unsmoothed target point raised by AIM_PIVOT_Y, not the
            // smoothed one. The aim point is the lock target's interpolated position raised by
            // half of lockTarget.m_20206_().
            Vec3 aimOrigin = desiredPosition.m_82520_(0.0, UnstableEnergyCannonEntity.AIM_PIVOT_Y, 0.0);
            Vec3 targetPoint = new Vec3(
                    Mth.m_14139_(partialTick, lockTarget.f_19854_, lockTarget.m_20185_()),
                    Mth.m_14139_(partialTick, lockTarget.f_19855_, lockTarget.m_20186_())
                            + lockTarget.m_20206_() * 0.5,
                    Mth.m_14139_(partialTick, lockTarget.f_19856_, lockTarget.m_20189_()));
            Vec3 delta = targetPoint.m_82546_(aimOrigin);
            double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
            // 57.29577951308232 is 180 / pi, turning the angles into degrees; pitch is negated, so
            // a target above the origin gives a negative pitch.
            float targetYaw = (float) (Mth.m_14136_(-delta.f_82479_, delta.f_82481_) * 57.29577951308232);
            float targetPitch = (float) -(Mth.m_14136_(delta.f_82480_, horizontal) * 57.29577951308232);
            float restYaw = bodyYaw - INWARD_ANGLE;
            // The yaw difference from the rest heading goes through Mth.m_14177_ and is then
            // limited to ±AIM_MAX_YAW_DEGREES. With bodyYaw 30, restYaw is 18, and a targetYaw of
            // 50 gives 32 before the limit.
            desiredYawOffset = Mth.m_14036_(Mth.m_14177_(targetYaw - restYaw), -UnstableEnergyCannonEntity.AIM_MAX_YAW_DEGREES, UnstableEnergyCannonEntity.AIM_MAX_YAW_DEGREES);
            desiredPitch = Mth.m_14036_(targetPitch, -UnstableEnergyCannonEntity.AIM_MAX_PITCH_DEGREES, UnstableEnergyCannonEntity.AIM_MAX_PITCH_DEGREES);
        }
        // With no lock target the desired angles stay 0. The model is turned by the values the
        // entity returns after this update, not by the desired ones.
        entity.updateVisualAim(desiredYawOffset, desiredPitch, partialTick);
        float aimYawOffset = entity.getVisualAimYawOffset();
        float aimPitch = entity.getVisualAimPitch();
        // The turn equals -(restYaw) - aimYawOffset, matching the rest heading used in the aim
        // calculation above.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyYaw + INWARD_ANGLE - aimYawOffset));
        // Pitch around the aim pivot height.
        poseStack.m_85837_(0.0, UnstableEnergyCannonEntity.AIM_PIVOT_Y, 0.0);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(aimPitch));
        // Translating back after the rotation makes the pitch pivot at AIM_PIVOT_Y rather than at
        // the model's base, without shifting the whole model up.
        poseStack.m_85837_(0.0, -UnstableEnergyCannonEntity.AIM_PIVOT_Y, 0.0);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Stores inverse(entryPose) times the current matrix, which is the current transform relative
     * to the entry pose, together with the entry coordinates.
     */
    private void sampleModelPose(PoseStack poseStack, UnstableEnergyCannonEntity animatable) {
        Matrix4f toEntitySpace = new Matrix4f(this.entryPose).invert().mul(poseStack.m_85850_().m_252922_());
        animatable.setClientModelPose(toEntitySpace, this.entryX, this.entryY, this.entryZ);
    }

    /**
     * Divides the pivot by 16 to go from model units to blocks, maps it through the same relative
     * matrix, and adds the entry coordinates to get an absolute muzzle position.
     */
    private void sampleMuzzle(PoseStack poseStack, GeoBone bone, UnstableEnergyCannonEntity animatable) {
        Vector4f local = new Vector4f(
                (float) ((bone.getPivotX() + MUZZLE_BONE_OFFSET.f_82479_) / 16.0),
                (float) ((bone.getPivotY() + MUZZLE_BONE_OFFSET.f_82480_) / 16.0),
                (float) ((bone.getPivotZ() + MUZZLE_BONE_OFFSET.f_82481_) / 16.0),
                1.0F);
        Matrix4f toEntitySpace = new Matrix4f(this.entryPose).invert().mul(poseStack.m_85850_().m_252922_());
        local.mul(toEntitySpace);
        animatable.setClientMuzzleSample(new Vec3(this.entryX + local.x(), this.entryY + local.y(), this.entryZ + local.z()));
    }

    @Override
    public void renderRecursively(PoseStack poseStack, UnstableEnergyCannonEntity animatable, GeoBone bone,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
            float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        RenderUtils.prepMatrixForBone(poseStack, bone);
        // Sampling happens only in the normal pass; the glow layer's re-render walks the same
        // bones and would otherwise sample again.
        if (!isReRender && ROOT_BONE.equals(bone.getName())) {
            sampleModelPose(poseStack, animatable);
        }
        if (!isReRender && MUZZLE_BONE.equals(bone.getName())) {
            sampleMuzzle(poseStack, bone, animatable);
        }
        // The outline bone's cubes go to the outline layer and its children are not walked. In the
        // glow re-render this branch is skipped, so the outline bone's cubes are left out but its
        // children are walked.
        if (!isReRender && OUTLINE_BONE.equals(bone.getName())) {
            outlineLayer.renderOutlineCubes(poseStack, bone, bufferSource, packedLight, packedOverlay);
            poseStack.m_85849_();
            return;
        }
        if (!OUTLINE_BONE.equals(bone.getName())) {
            renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            if (!isReRender) {
                applyRenderLayersForBone(poseStack, animatable, bone, renderType, bufferSource, buffer,
                        partialTick, packedLight, packedOverlay);
            }
        }
        renderChildBones(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
