/*
 * Renders a railgun cannon model beside its owning player instead of at the entity's own position.
 * The entry render call stores the starting pose and the entity's interpolated coordinates. It
 * then works out a target point from the owner's position and body yaw, eases a smoothed
 * per-entity position toward it, and shifts and turns the pose stack before GeckoLib walks the
 * bones. The bone walk reports the root bone's relative transform to the entity and sends the
 * outline bone to a separate layer.
 */
package net.dalsario.roacw.entity.armorset_summon.railgun_cannon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.RenderUtils;

public class RailgunCannonRenderer extends GeoEntityRenderer<RailgunCannonEntity> {
    // Easing strength of the rendered position toward the target position each frame.
    private static final double VISUAL_FOLLOW_SPEED = 0.03;
    // If the rendered position is at least 4 blocks from the target position, snap instead.
    private static final double VISUAL_SNAP_DISTANCE = 4.0;
    // Stores each cannon's currently smoothed render position by entity ID.
    private final Map<Integer, Vec3> visualPositions = new HashMap<>();

    /**
     * Offsets are in blocks from the owner: SIDE_OFFSET along the left vector, FORWARD_OFFSET
     * along forward, HEIGHT_OFFSET straight up.
     */
    private static final double SIDE_OFFSET = 2.1;
    private static final double HEIGHT_OFFSET = 0.95;
    private static final double FORWARD_OFFSET = 0.4;
    private static final float INWARD_ANGLE = 12.0F;
    /**
     * Matched against bone names in the baked model; a bone whose name differs gets no special
     * handling.
     */
    private static final String OUTLINE_BONE = "RailgunOutline";
    private static final String ROOT_BONE = "MarsRailgunCannon";
    /**
     * Written at the start of each render call and read by the bone walk that call triggers, so
     * they describe the cannon currently being drawn.
     */
    private final Matrix4f entryPose = new Matrix4f();
    private double entryX;
    private double entryY;
    private double entryZ;
    private final RailgunCannonGlowLayer glowLayer;
    private final RailgunCannonOutlineLayer outlineLayer;
    /**
     * Set only inside renderCoreCubes, where it makes renderRecursively draw the outline bone's
     * core cubes and nothing else.
     */
    private boolean coreCubePass = false;

    public RailgunCannonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RailgunCannonModel());
        // No shadow.
        this.f_114477_ = 0.0F;
        this.glowLayer = new RailgunCannonGlowLayer(this);
        this.outlineLayer = new RailgunCannonOutlineLayer(this);
        addRenderLayer(this.glowLayer);
    }

    @Override
    public void m_7392_(RailgunCannonEntity entity, float entityYaw, float partialTick,
            PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Taken before this method changes the stack, so bone transforms can later be expressed
        // relative to it.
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
        double ownerX = Mth.m_14139_(partialTick, owner.f_19854_, owner.m_20185_());
        double ownerY = Mth.m_14139_(partialTick, owner.f_19855_, owner.m_20186_());
        double ownerZ = Mth.m_14139_(partialTick, owner.f_19856_, owner.m_20189_());
        float bodyYaw = Mth.m_14189_(partialTick, owner.f_20884_, owner.f_20883_);
        double yawRadians = Math.toRadians(bodyYaw);
        // With bodyYaw 0, forward is (0, 0, 1) and left is (1, 0, 0), so the target is 2.1 along
        // x, 0.4 along z and 0.95 up from the owner.
        Vec3 forward = new Vec3(-Math.sin(yawRadians), 0.0, Math.cos(yawRadians));
        Vec3 left = new Vec3(Math.cos(yawRadians), 0.0, Math.sin(yawRadians));
        Vec3 targetPosition = new Vec3(ownerX, ownerY, ownerZ)
                .m_82549_(left.m_82490_(SIDE_OFFSET))
                .m_82549_(forward.m_82490_(FORWARD_OFFSET))
                .m_82520_(0.0, HEIGHT_OFFSET, 0.0);
        int entityId = entity.m_19879_();
        // Ease toward the target position, snapping when it is too far away.
        Vec3 visualPosition = visualPositions.get(entityId);
        if (visualPosition == null) {
            visualPosition = targetPosition;
            visualPositions.put(entityId, visualPosition);
        } else if (visualPosition.m_82557_(targetPosition) >= VISUAL_SNAP_DISTANCE * VISUAL_SNAP_DISTANCE) {
            visualPosition = targetPosition;
            visualPositions.put(entityId, visualPosition);
        } else {
            // Each call closes a share of the gap set by VISUAL_FOLLOW_SPEED, so the cannon trails
            // behind the owner.
            visualPosition = visualPosition.m_165921_(targetPosition, VISUAL_FOLLOW_SPEED);
            visualPositions.put(entityId, visualPosition);
        }

        double entityX = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_());
        double entityY = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_());
        double entityZ = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_());
        poseStack.m_85836_();
        // Moves the model from the entity's own interpolated position to the smoothed point; the
        // push and later pop keep this offset out of other rendering.
        poseStack.m_85837_(visualPosition.f_82479_ - entityX, visualPosition.f_82480_ - entityY, visualPosition.f_82481_ - entityZ);
        // Turns the model by the owner's negated body yaw and a further INWARD_ANGLE in the same
        // direction.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyYaw - INWARD_ANGLE));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Re-runs the bone walk with coreCubePass set, using the outline layer's render type,
     * full-bright light 0xF000F0 and white color. The finally block clears the flag even if
     * rendering throws, so later frames are not stuck drawing only core cubes.
     */
    public void renderCoreCubes(PoseStack poseStack, RailgunCannonEntity animatable, BakedGeoModel model,
            MultiBufferSource bufferSource, float partialTick, int packedOverlay) {
        // Re-render the model, drawing only the outline bone's core cubes.
        RenderType outlineRenderType = this.outlineLayer.getOutlineRenderType();
        VertexConsumer outlineBuffer = bufferSource.m_6299_(outlineRenderType);
        this.coreCubePass = true;
        try {
            reRender(model, poseStack, bufferSource, animatable, outlineRenderType, outlineBuffer,
                    partialTick, 0xF000F0, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        } finally {
            this.coreCubePass = false;
        }
        if (bufferSource instanceof MultiBufferSource.BufferSource bufferSourceImpl) {
            // Flush the outline geometry right away.
            bufferSourceImpl.m_109912_(outlineRenderType);
        }
    }

    @Override
    public void renderRecursively(PoseStack poseStack, RailgunCannonEntity animatable, GeoBone bone,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // Every path below pops this push, including both early returns, which keeps the stack
        // balanced across the recursion.
        poseStack.m_85836_();
        RenderUtils.prepMatrixForBone(poseStack, bone);
        // Skipped during re-renders such as the glow layer's, so the pose is recorded once per
        // render call, from the normal pass.
        if (!isReRender && ROOT_BONE.equals(bone.getName())) {
            // Record the root bone's pose relative to the pose the entity render started with.
            animatable.setClientModelPose(new Matrix4f(entryPose).invert().mul(poseStack.m_85850_().m_252922_()),
                    entryX, entryY, entryZ);
        }
        // Non-outline bones draw nothing here and only pass the walk to their children; the
        // outline bone draws its core cubes and its children are not visited.
        if (coreCubePass) {
            if (OUTLINE_BONE.equals(bone.getName())) {
                this.outlineLayer.renderCoreCubes(poseStack, bone, buffer);
            } else {
                renderChildBones(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                        partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            }
            poseStack.m_85849_();
            return;
        }

        // In a normal pass the outline bone's cubes go to the outline layer and are flushed at
        // once, and its children are skipped. In the glow re-render its cubes are skipped but its
        // children are still walked.
        if (!isReRender && OUTLINE_BONE.equals(bone.getName())) {
            // The outline bone is drawn by the outline layer instead of the regular cube pass.
            this.outlineLayer.renderOutlineCubes(poseStack, bone, bufferSource, packedLight, packedOverlay);
            if (bufferSource instanceof MultiBufferSource.BufferSource bufferSourceImpl) {
                bufferSourceImpl.m_109912_(this.outlineLayer.getOutlineRenderType());
            }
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
