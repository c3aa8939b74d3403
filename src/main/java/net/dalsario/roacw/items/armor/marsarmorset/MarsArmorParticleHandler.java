/*
 * Client-side booster effects for the Mars armour. Render code calls recordJetSample and
 * recordCoreSample with the current pose; each turns a model-space point into a world position by
 * going through camera-relative view space, then stores it per player UUID with the level game
 * time. Other code marks players with setBoosterActive, and at the end of each client tick every
 * active player in the level gets pairs of exhaust particles. These spawn at the recorded jet
 * positions when the sample is recent and near the player, otherwise at offsets computed from yaw.
 * Samples older than three ticks are pruned each tick, and all state is cleared on logout.
 */
package net.dalsario.roacw.items.armor.marsarmorset;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MarsArmorParticleHandler {

    private static final double JET_SIDE_OFFSET = 0.73;
    private static final double JET_HEIGHT_OFFSET = 0.80;
    private static final double JET_BACK_OFFSET = 0.68;
    /**
     * With JET_HEIGHT_OFFSET this places the jets at model y = 1.501 − 0.80 = 0.701.
     */
    private static final double MODEL_ORIGIN_HEIGHT = 1.501;
    private static final long MAX_SAMPLE_AGE_TICKS = 3L;
    private static final long MAX_CORE_SAMPLE_AGE_TICKS = 3L;
    /**
     * Compared against squared distance, so it rejects jet samples more than 2.5 blocks from the
     * player's position.
     */
    private static final double MAX_JET_DISTANCE_SQR = 6.25;

    private static final Map<UUID, JetSample> JET_SAMPLES = new ConcurrentHashMap<>();
    private static final Map<UUID, CoreSample> CORE_SAMPLES = new ConcurrentHashMap<>();
    private static final Set<UUID> ACTIVE_BOOSTERS = ConcurrentHashMap.newKeySet();

    /**
     * Add and remove are idempotent, so repeated calls with the same flag change nothing.
     */
    public static void setBoosterActive(UUID playerUuid, boolean active) {
        if (active) {
            ACTIVE_BOOSTERS.add(playerUuid);
        } else {
            ACTIVE_BOOSTERS.remove(playerUuid);
        }
    }

    /**
     * Overwrites any earlier sample for the same player; the two jets differ only in the sign of
     * the side offset.
     */
    public static void recordJetSample(Player wearer, Matrix4fc pose, ModelPart body) {
        if (wearer == null || pose == null || body == null) {
            return;
        }

        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Vec3 left = jetWorldPosition(pose, body, camera, JET_SIDE_OFFSET);
        Vec3 right = jetWorldPosition(pose, body, camera, -JET_SIDE_OFFSET);
        JET_SAMPLES.put(wearer.m_20148_(), new JetSample(left, right, wearer.m_9236_().m_46467_()));
    }

    /**
     * Transforms the origin (0,0,0,1) by the pose's current matrix to get its view-space position.
     * It then undoes the view rotation and adds the camera position to reach world space. The
     * world must be loaded because the game time stamp comes from it.
     */
    public static void recordCoreSample(Player wearer, PoseStack poseStack) {
        if (wearer == null || poseStack == null) {
            return;
        }

        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        Camera camera = minecraft.f_91063_.m_109153_();
        Vector4f corePosition = new Vector4f(0F, 0F, 0F, 1F);
        corePosition.mul(poseStack.m_85850_().m_252922_());
        Vector3f relative = new Vector3f(corePosition.x(), corePosition.y(), corePosition.z());
        relative.mul(RenderSystem.getInverseViewRotationMatrix());

        Vec3 cameraPosition = camera.m_90583_();
        Vec3 worldPosition = new Vec3(
                cameraPosition.f_82479_ + relative.x(),
                cameraPosition.f_82480_ + relative.y(),
                cameraPosition.f_82481_ + relative.z());
        CORE_SAMPLES.put(wearer.m_20148_(), new CoreSample(worldPosition, minecraft.f_91073_.m_46467_()));
    }

    /**
     * Returns null when there is no level, no sample or a stale one. Example: a sample stamped at
     * 100 is returned at times 100–103 and gives null at 104. A negative age means the sample is
     * stamped later than the current level time, and it is refused too.
     */
    public static Vec3 getCorePosition(Player wearer) {
        if (wearer == null) {
            return null;
        }

        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return null;
        }

        CoreSample sample = CORE_SAMPLES.get(wearer.m_20148_());
        if (sample == null) {
            return null;
        }

        long age = minecraft.f_91073_.m_46467_() - sample.gameTime();
        if (age < 0L || age > MAX_CORE_SAMPLE_AGE_TICKS) {
            return null;
        }

        return sample.position();
    }

    /**
     * The point is rotated by the body part's Z, Y and X angles only when any is non-zero. It is
     * then shifted by the part's pivot divided by 16, turning pixel units into blocks. From there
     * it goes through the same view-to-world path as the core sample.
     */
    private static Vec3 jetWorldPosition(Matrix4fc pose, ModelPart body, Camera camera, double side) {
        Vector3f point = new Vector3f((float) side, (float) (MODEL_ORIGIN_HEIGHT - JET_HEIGHT_OFFSET), (float) JET_BACK_OFFSET);
        if (body.f_104203_ != 0.0F || body.f_104204_ != 0.0F || body.f_104205_ != 0.0F) {
            new Quaternionf().rotationZYX(body.f_104205_, body.f_104204_, body.f_104203_).transform(point);
        }
        point.add(body.f_104200_ / 16.0F, body.f_104201_ / 16.0F, body.f_104202_ / 16.0F);

        Vector4f view = new Vector4f(point.x, point.y, point.z, 1.0F);
        view.mul(pose);

        Vector3f relative = new Vector3f(view.x, view.y, view.z)
                .mul(RenderSystem.getInverseViewRotationMatrix());

        Vec3 cameraPosition = camera.m_90583_();
        return new Vec3(
                cameraPosition.f_82479_ + relative.x,
                cameraPosition.f_82480_ + relative.y,
                cameraPosition.f_82481_ + relative.z);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears all three collections so boosters and positions from one session do not carry
        // into the next.
        ACTIVE_BOOSTERS.clear();
        JET_SAMPLES.clear();
        CORE_SAMPLES.clear();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only on the END phase runs the work once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            // Without a level, samples are dropped but active boosters are kept.
            CORE_SAMPLES.clear();
            JET_SAMPLES.clear();
            return;
        }

        for (Player player : level.m_6907_()) {
            if (!ACTIVE_BOOSTERS.contains(player.m_20148_())) {
                continue;
            }

            spawnBoosterParticles(mc, level, player);
        }

        // Pruning runs after spawning, so a sample exactly three ticks old is still used this
        // tick. Example: recorded at 100, it is removed at tick 104.
        long currentTime = level.m_46467_();
        CORE_SAMPLES.entrySet().removeIf(entry -> currentTime - entry.getValue().gameTime() > MAX_CORE_SAMPLE_AGE_TICKS);
        JET_SAMPLES.entrySet().removeIf(entry -> currentTime - entry.getValue().gameTime() > MAX_SAMPLE_AGE_TICKS);
    }

    /**
     * Example at yaw 0: back is (0, −0.68) and side is (0.73, 0). The left rest offset is then
     * (0.73, 0.80, −0.68) and the right is (−0.73, 0.80, −0.68), relative to the player's
     * position.
     */
    private static void spawnBoosterParticles(Minecraft mc, ClientLevel level, Player player) {
        float yawRad = (float) Math.toRadians(player.f_20883_);
        double backX = Math.sin(yawRad) * JET_BACK_OFFSET;
        double backZ = -Math.cos(yawRad) * JET_BACK_OFFSET;
        double sideX = Math.cos(yawRad) * JET_SIDE_OFFSET;
        double sideZ = Math.sin(yawRad) * JET_SIDE_OFFSET;

        Vec3 leftRest = new Vec3(backX + sideX, JET_HEIGHT_OFFSET, backZ + sideZ);
        Vec3 rightRest = new Vec3(backX - sideX, JET_HEIGHT_OFFSET, backZ - sideZ);

        JetSample sample = JET_SAMPLES.get(player.m_20148_());
        // Samples are used only if they are recent and both jets lie within 2.5 blocks. For the
        // local player they are also skipped when the options check on mc.f_91066_ is true,
        // falling back to the rest offsets.
        boolean fresh = sample != null
                && level.m_46467_() - sample.gameTime() <= MAX_SAMPLE_AGE_TICKS
                && (player != mc.f_91074_ || !mc.f_91066_.m_92176_().m_90612_())
                && sample.left().m_82557_(player.m_20182_()) < MAX_JET_DISTANCE_SQR
                && sample.right().m_82557_(player.m_20182_()) < MAX_JET_DISTANCE_SQR;

        Vec3 velocity = player.m_20184_();
        // The previous position is estimated as the current position minus one tick of velocity.
        double prevX = player.m_20185_() - velocity.f_82479_;
        double prevY = player.m_20186_() - velocity.f_82480_;
        double prevZ = player.m_20189_() - velocity.f_82481_;
        // The velocity measure is multiplied by 4, truncated, clamped to 1..4, then raised to at
        // least 2. Example: 0.9 gives 3.6, then 3 particle pairs; 0.2 gives 0, clamped to 1,
        // raised to 2.
        int count = Math.max(2, Mth.m_14045_((int) (velocity.m_82556_() * 4.0D), 1, 4));

        for (int i = 0; i < count; i++) {
            // f runs 0, 1/count and onward but stays below 1, spreading points from the previous
            // position toward the current one.
            float f = (float) i / count;
            double baseX = Mth.m_14139_(f, prevX, player.m_20185_());
            double baseY = Mth.m_14139_(f, prevY, player.m_20186_());
            double baseZ = Mth.m_14139_(f, prevZ, player.m_20189_());

            if (fresh) {
                // The offset of each interpolated point from the current position is added to the
                // sampled jets, so fresh particles trail back along the movement path.
                Vec3 trail = new Vec3(
                        baseX - player.m_20185_(),
                        baseY - player.m_20186_(),
                        baseZ - player.m_20189_());
                Vec3 left = sample.left().m_82549_(trail);
                Vec3 right = sample.right().m_82549_(trail);

                spawnExhaustParticle(level, left.f_82479_, left.f_82480_, left.f_82481_);
                spawnExhaustParticle(level, right.f_82479_, right.f_82480_, right.f_82481_);
            } else {
                spawnExhaustParticle(level, baseX + leftRest.f_82479_, baseY + leftRest.f_82480_, baseZ + leftRest.f_82481_);
                spawnExhaustParticle(level, baseX + rightRest.f_82479_, baseY + rightRest.f_82480_, baseZ + rightRest.f_82481_);
            }
        }
    }

    private static void spawnExhaustParticle(ClientLevel level, double x, double y, double z) {
        // Each horizontal component is a random value centred on zero by subtracting 0.5 and
        // scaled by 0.08; the vertical velocity is a fixed −0.15.
        double spreadX = (level.f_46441_.m_188500_() - 0.5D) * 0.08D;
        double spreadZ = (level.f_46441_.m_188500_() - 0.5D) * 0.08D;
        level.m_7106_(ROACWParticleRegistry.BOOSTER_EXHAUST.get(), x, y, z, spreadX, -0.15D, spreadZ);
    }

    /**
     * World positions of both jets plus the level game time they were recorded at, used for the
     * freshness checks.
     */
    private record JetSample(Vec3 left, Vec3 right, long gameTime) {
    }

    private record CoreSample(Vec3 position, long gameTime) {
    }
}
