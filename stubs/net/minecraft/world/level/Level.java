// Stand-in for Minecraft's Level: entities (add/remove with Forge events, lookups by id/UUID/box/class), a flat ground plane at y=0, block entities, time, damage sources, particles and sounds (to the client's collectors).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public DamageSources m_269111_() { return damageSources; }
    @Nullable public MinecraftServer m_7654_() { return null; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    // ---- entities ----
    /** Every entity this level shows; a client level may show another level's entities. */
    protected List<Entity> entityList() { return entities; }
    public boolean m_7967_(Entity e) {
        if (e.m_213877_() || entities.contains(e)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e))) return false;
        e.setLevel(this);
        entities.add(e);
        return true;
    }
    /** Called when an entity is removed (discard/kill/unload): drops it and posts EntityLeaveLevelEvent. */
    public void removeEntity(Entity e) {
        if (entities.remove(e)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }
    @Nullable public Entity m_6815_(int id) { for (Entity e : entityList()) if (e.m_19879_() == id) return e; return null; }
    @Nullable public Entity byUuid(UUID id) { for (Entity e : entityList()) if (e.m_20148_().equals(id)) return e; return null; }
    @Nullable public Player m_46003_(UUID id) { return byUuid(id) instanceof Player p ? p : null; }
    public List<? extends Player> m_6907_() { return m_6443_(Player.class, null, p -> true); }
    /** getEntitiesOfClass (a null box means anywhere). */
    public <T extends Entity> List<T> m_6443_(Class<T> type, @Nullable AABB box, Predicate<? super T> filter) {
        // A null box matches every entity here, unlike Minecraft, where a box is required.
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entityList()))
            if (type.isInstance(e) && !e.m_213877_() && (box == null || e.m_20191_().intersects(box)) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    /** getEntities: every entity but the given one touching the box. */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }
    /** The nearest entity of a class within range of another that passes the filter. */
    @Nullable public <T extends Entity> T nearest(Class<T> type, Entity from, double range, Predicate<? super T> filter) {
        T best = null;
        double bestD = range * range;
        for (T e : m_6443_(type, from.m_20191_().m_82400_(range), filter)) {
            double d = from.m_20280_(e);
            if (d <= bestD) { bestD = d; best = e; }
        }
        return best;
    }

    // ---- blocks: solid ground below y=0, plus the block entities' blocks ----
    public BlockState m_8055_(BlockPos pos) { return pos.m_123342_() < 0 || blockEntities.containsKey(pos) ? BlockState.GROUND : BlockState.AIR; }
    @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity be) { blockEntities.put(be.pos, be); }
    /** hasChunkAt: loaded around the spawn and around each player (10 chunks either way). */
    public boolean m_46805_(BlockPos pos) {
        if (Math.max(Math.abs(pos.m_123341_()), Math.abs(pos.m_123343_())) < 160) return true;
        for (Player p : m_6907_()) if (Math.max(Math.abs(pos.m_123341_() - p.m_20185_()), Math.abs(pos.m_123343_() - p.m_20189_())) < 160) return true;
        return false;
    }
    public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        if (box.f_82289_ < 0) shapes.add(VoxelShape.BLOCK);
        for (BlockPos p : blockEntities.keySet()) if (new AABB(p).intersects(box)) shapes.add(VoxelShape.BLOCK);
        return shapes;
    }
    public boolean m_45756_(@Nullable Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }
    /** clip: the first solid block along the segment (the ground plane or a block-entity block). */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 from = c.from, to = c.to;
        if (from.f_82480_ < 0) return new BlockHitResult(from, BlockPos.m_274446_(from), false);
        double bestT = 2;
        BlockPos bestPos = null;
        if (to.f_82480_ < 0) {
            bestT = from.f_82480_ / (from.f_82480_ - to.f_82480_);
            Vec3 at = from.m_165921_(to, bestT);
            bestPos = new BlockPos((int) Math.floor(at.f_82479_), -1, (int) Math.floor(at.f_82481_));
        }
        for (BlockPos p : blockEntities.keySet()) {
            Optional<Vec3> at = new AABB(p).m_82390_(from) ? Optional.of(from) : new AABB(p).m_82371_(from, to); // a start inside the block hits it
            if (at.isPresent()) {
                double t = from.m_82554_(at.get()) / Math.max(1.0E-9, from.m_82554_(to));
                if (t < bestT) { bestT = t; bestPos = p; }
            }
        }
        return bestPos == null ? BlockHitResult.miss(to) : new BlockHitResult(from.m_165921_(to, bestT), bestPos, false);
    }

    // ---- particles and sounds: they land in the client's collectors (the integrated client, if one runs) ----
    /** addParticle: shown only when added on the client side. */
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {
        if (f_46443_) showParticle(p, x, y, z, dx, dy, dz);
    }
    protected static void showParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.f_91061_.add(p, x, y, z, dx, dy, dz);
    }
    /** playSound: from the server every player but the excepted one hears it; on the client only a sound the local player made. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        Player local = mc.f_91074_;
        // Distance is never checked: a server sound reaches every other player however far away,
        // unlike Minecraft, which sends it only to players in range.
        boolean heard = f_46443_ ? except != null && except == local : except == null || local == null || !except.m_20148_().equals(local.m_20148_());
        if (heard) mc.m_91106_().record(sound.m_11660_(), source, x, y, z, volume, pitch);
    }
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
}
