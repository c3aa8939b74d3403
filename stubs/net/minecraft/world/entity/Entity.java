// Stand-in for Minecraft's Entity: id/UUID, position, motion, rotation, box, ticking, flat-ground movement, data, NBT.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

/**
 * Keeps identity, position, box, motion, rotation, fire, removal and save data as plain fields,
 * and runs a tick as tickFromLevel, then m_8119_, then m_6075_. Unlike Minecraft, it has no block
 * world: m_20069_ always gives false and every fall lands on the plane y=0. It also has no
 * scoreboard teams: m_5647_ always gives null, so m_7307_ is always false.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    public double f_19854_, f_19855_, f_19856_;   // xo, yo, zo
    public float f_19859_, f_19860_;               // yRotO, xRotO
    public boolean f_19794_;                       // noPhysics
    public int f_19797_;                           // tickCount
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public float f_19789_;                         // fallDistance
    public int f_19802_;                           // invulnerableTime
    protected boolean f_19803_ = true;             // firstTick
    public boolean f_19811_;                       // noCulling
    public boolean f_19812_;                       // hasImpulse
    public boolean f_19862_, f_19863_;             // horizontalCollision, verticalCollision
    public boolean f_19864_;                       // hurtMarked: motion changed by the server, sent to the client
    protected final SynchedEntityData f_19804_;
    private boolean onGround, noGravity;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBoundingBox(Vec3.f_82478_);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ---- identity ----
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }
    /** Forge's per-entity data that survives save/load. */
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public Set<String> m_19880_() { return tags; }
    /**
     * Tags have no limit here, while Minecraft refuses a new tag once an entity already holds
     * 1024.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }
    @Nullable public Team m_5647_() { return null; }
    public boolean m_7307_(Entity other) { Team t = m_5647_(); return t != null && t == other.m_5647_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }

    // ---- position, box, rotation ----
    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double m_20227_(double scale) { return position.f_82480_ + m_20206_() * scale; }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public double m_20188_() { return position.f_82480_ + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }
    public AABB m_20191_() { return bb; }
    public AABB m_6921_() { return bb.m_82400_(0.5); }
    protected AABB makeBoundingBox(Vec3 p) {
        double w = m_20205_() / 2.0;
        return new AABB(p.f_82479_ - w, p.f_82480_, p.f_82481_ - w, p.f_82479_ + w, p.f_82480_ + m_20206_(), p.f_82481_ + w);
    }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); bb = makeBoundingBox(position); }
    /** moveTo: position and old position. */
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z; }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z); m_146922_(yRot); m_146926_(xRot); f_19859_ = this.yRot; f_19860_ = this.xRot;
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float v) { if (Float.isFinite(v)) yRot = v; }
    public void m_146926_(float v) { if (Float.isFinite(v)) xRot = v; }
    public void m_5616_(float yHeadRot) { }
    /** lerpTo: a client position update; applied at once here. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot);
    }
    public void m_6541_(float yRot, int steps) { m_5616_(yRot); }
    public double m_20275_(double x, double y, double z) { double a = m_20185_() - x, b = m_20186_() - y, c = m_20189_() - z; return a * a + b * b + c * c; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity e) { return m_20238_(e.position); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); f_19812_ = true; }
    /** Pushes this and the other entity apart horizontally. */
    public void m_7334_(Entity other) {
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_(), d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05; dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
        if (m_6094_()) m_5997_(-dx, 0, -dz);
        if (other.m_6094_()) other.m_5997_(dx, 0, dz);
    }
    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1 ? input.m_82541_() : input).m_82490_(speed);
        double s = Math.sin(yRot * Math.PI / 180), c = Math.cos(yRot * Math.PI / 180);
        m_20256_(deltaMovement.m_82520_(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82481_ * c + v.f_82479_ * s));
    }
    /** move: by the given motion; the only obstacle is the ground plane (solid below y=0). */
    public void m_6478_(MoverType type, Vec3 motion) {
        if (f_19794_) { m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_); return; }
        double dy = motion.f_82480_, floor = bb.f_82289_ >= 0 ? -bb.f_82289_ : 0;
        if (dy < floor) dy = floor;
        f_19862_ = false;
        f_19863_ = dy != motion.f_82480_;
        onGround = f_19863_ && motion.f_82480_ < 0 || bb.f_82289_ + dy <= 0 && dy <= 0 && motion.f_82480_ <= 0;
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + dy, m_20189_() + motion.f_82481_);
        m_7840_(dy, onGround, onGround ? BlockState.GROUND : BlockState.AIR, BlockPos.m_274446_(position.m_82520_(0, -0.2, 0)));
        if (f_19863_) m_20334_(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        m_20101_();
    }
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            m_183634_();
        } else if (y < 0) f_19789_ -= (float) y;
    }
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }
    public void m_183634_() { f_19789_ = 0; }
    public void m_20101_() { }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public boolean m_20069_() { return false; }
    /** isShiftKeyDown / isInvisible: nothing sneaks or turns invisible in the stand-in game. */
    public boolean m_6047_() { return false; }
    public boolean m_20145_() { return false; }
    public boolean m_20077_() { return false; }
    public boolean m_20159_() { return false; }

    // ---- ticking ----
    /** The level's per-tick bookkeeping before tick(): old position/rotation, tick count. */
    public void tickFromLevel() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_(); f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        m_8119_();
    }
    public void m_8119_() { m_6075_(); }
    public void m_6075_() {
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269549_(), 1.0F);
            remainingFireTicks--;
        }
        // The floor here is a fixed y of -64, while Minecraft removes an entity once it falls 64
        // blocks below the level's minimum build height.
        if (m_20186_() < -64) m_6074_();
        f_19803_ = false;
    }

    // ---- fire ----
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public boolean m_6051_() { return m_6060_(); }
    /**
     * Fire Protection does not shorten the burn here, while in Minecraft it lowers the ticks a
     * living entity gets.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void m_20095_() { remainingFireTicks = 0; }

    // ---- damage, collision flags ----
    public boolean m_6469_(DamageSource source, float amount) { if (m_6673_(source)) return false; m_5834_(); return false; }
    public void m_5834_() { f_19864_ = true; }
    public boolean m_6673_(DamageSource source) { return m_213877_(); }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_7337_(Entity other) { return other.m_5829_(); }
    public boolean m_6097_() { return true; }
    public boolean m_6128_() { return false; }
    public boolean m_5833_() { return false; }

    // ---- life ----
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    @Nullable public RemovalReason removalReason() { return removalReason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (level != null) level.removeEntity(this);
    }
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK }

    // ---- drops ----
    @Nullable public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(drop);
        return drop;
    }

    // ---- network stand-ins ----
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this, 0); }
    public void m_141965_(ClientboundAddEntityPacket packet) { }

    // ---- save / load ----
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and motion are saved as six separate double keys, PosX to MotionZ, and the
        // angles as YRot and XRot. Minecraft instead stores them as the lists Pos, Motion and
        // Rotation, so tags from one cannot be read by the other.
        double[] v = {m_20185_(), m_20186_(), m_20189_(), deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_};
        for (int i = 0; i < 6; i++) tag.m_128347_(SAVED[i], v[i]);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        ListTag t = new ListTag();
        for (String s : tags) t.add(StringTag.m_129297_(s));
        tag.m_128365_("Tags", t);
        m_7380_(tag);
        return tag;
    }
    private static final String[] SAVED = {"PosX", "PosY", "PosZ", "MotionX", "MotionY", "MotionZ"};
    public void m_20258_(CompoundTag tag) {
        m_6027_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("YRot")); m_146926_(tag.m_128457_("XRot"));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        tags.clear();
        ListTag t = tag.m_128437_("Tags", 8);
        for (int i = 0; i < t.size(); i++) tags.add(t.m_128778_(i));
        m_7378_(tag);
    }

    @Override public String toString() { return getClass().getSimpleName() + "#" + id + position; }
}
