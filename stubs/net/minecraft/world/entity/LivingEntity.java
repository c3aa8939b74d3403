// Stand-in for Minecraft's LivingEntity: health, attributes, damage/armour/death with Forge events, effects, equipment, AI step and walking/flying physics.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tracks health, absorption, attributes, effects and equipment. A tick runs in this order:
 * LivingTickEvent, the base tick with timers and effects, item use, the equipment check, then
 * m_8107_ with its jump and travel. Compared with Minecraft it models no fluids or riding, leaves
 * out shields and enchantments when working out damage, and posts only some of Forge's living
 * events.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, speed, lastHurt;
    public float f_20883_, f_20884_, f_20885_, f_20886_;   // yBodyRot, yBodyRotO, yHeadRot, yHeadRotO
    public float f_20900_, f_20901_, f_20902_;             // xxa, yya, zza (move input)
    protected boolean f_20899_;                            // jumping
    public int f_20916_, f_20919_;                         // hurtTime, deathTime
    protected boolean f_20890_;                            // dead
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp, lastHurtByPlayerTime;
    private Player lastHurtByPlayer;
    private boolean fallFlying;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) type));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    // ---- attributes, health ----
    public AttributeMap m_21204_() { return attributes; }
    @Nullable public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float h) { health = Math.max(0F, Math.min(h, m_21233_())); }
    public boolean m_21224_() { return health <= 0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0F; }
    public float m_6103_() { return absorption; }
    public void m_7911_(float a) { absorption = Math.max(0F, a); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public void m_5634_(float amount) {
        LivingHealEvent e = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(e)) return;
        amount = e.getAmount();
        if (amount > 0 && health > 0) m_21153_(health + amount);
    }

    // ---- damage and death ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A raised shield (m_21254_) never stops the hit here, while in Minecraft it blocks the
        // damage.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean fresh = true;
        if (f_19802_ > 10 && !source.m_269533_(DamageTypeTags.f_268738_)) {
            if (amount <= lastHurt) return false;   // invulnerability frames: only the excess of a bigger hit lands
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
            living.m_21335_(this);
            if (attacker instanceof Player p) { lastHurtByPlayer = p; lastHurtByPlayerTime = 100; }
        }
        if (fresh) {
            m_5834_();
            Entity direct = source.m_7640_();
            if (direct != null && direct != this) m_147240_(0.4, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /** actuallyHurt: LivingHurtEvent, armour, Resistance, absorption, then health. */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent e = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(e)) return;
        amount = e.getAmount();
        if (amount <= 0) return;
        // Armour takes a flat 4% per point here, at most 80%, with no toughness and no Protection
        // enchantments, unlike Minecraft. For example, 10 armour turns a 10-point hit into 1 - 10
        // * 0.04 = 0.6 of it, so 6.
        if (!source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) amount *= 1F - Math.min(20F, m_21230_()) * 0.04F;
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        if (res != null && !source.m_269533_(DamageTypeTags.f_268738_)) amount *= Math.max(0F, 1F - (res.m_19564_() + 1) * 0.2F);
        if (amount <= 0) return;
        // Forge posts LivingDamageEvent before health drops, but this stub does not.
        float absorbed = Math.min(absorption, amount);
        m_7911_(absorption - absorbed);
        if (amount - absorbed > 0) m_21153_(health - (amount - absorbed));
    }
    /** die: LivingDeathEvent first (cancelled: nothing happens), then the drops. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) {
            boolean byPlayer = lastHurtByPlayerTime > 0;
            // The drops go straight into the level, without Forge's LivingDropsEvent and without
            // experience. Looting is always passed as 0.
            m_7625_(source, byPlayer);
            m_7472_(source, 0, byPlayer);
        }
    }
    /** dropFromLootTable: the type's default loot table, rolled (global loot modifiers applied) into dropped items. */
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {
        ResourceLocation id = m_6095_().m_20677_();
        if (id == null || !(m_9236_() instanceof ServerLevel level)) return;
        LootParams.Builder b = new LootParams.Builder(level).withParameter(LootContextParams.f_81455_, this)
                .withParameter(LootContextParams.f_81460_, m_20182_()).withParameter(LootContextParams.f_81457_, source)
                .withOptionalParameter(LootContextParams.f_81458_, source.m_7639_()).withOptionalParameter(LootContextParams.f_81459_, source.m_7640_());
        if (hitByPlayer && lastHurtByPlayer != null) b.withParameter(LootContextParams.f_81456_, lastHurtByPlayer);
        level.m_7654_().m_278653_().getLootTable(id).getRandomItems(b.create(), s -> m_19983_(s));
    }
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) { }
    @Override public void m_6074_() { m_6469_(m_269291_().m_269341_(), Float.MAX_VALUE); }
    /**
     * No LivingKnockBackEvent is posted here, unlike Forge, so listeners cannot change or cancel
     * the push.
     */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 v = m_20184_(), d = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2 - d.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - d.f_82481_);
    }
    @Override public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent e = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(e)) return false;
        // Jump Boost does not raise the 3-block safe fall distance here as it does in Minecraft.
        int damage = (int) Math.ceil((e.getDistance() - 3F) * e.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }
    public boolean m_6779_(LivingEntity target) { return target.m_142066_() && target != this; }
    public boolean m_142066_() { return !m_5833_(); }
    /** hasLineOfSight: no solid block between the eyes. */
    public boolean m_142582_(Entity other) {
        return m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(m_146892_(), other.m_146892_(), net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this)).m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }
    @Nullable public LivingEntity m_21232_() { return lastHurtByPlayer != null && lastHurtByPlayerTime > 0 ? lastHurtByPlayer : lastHurtByMob; }
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }
    public void m_21335_(Entity e) { lastHurtMob = e instanceof LivingEntity l ? l : null; lastHurtMobTimestamp = f_19797_; }

    // ---- effects ----
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    /** Host sync: mirrors another entity's effects (no events or hooks: attribute modifiers are synced separately) and gliding. */
    public void syncFrom(LivingEntity other) {
        activeEffects.keySet().retainAll(other.activeEffects.keySet());
        other.activeEffects.forEach((e, i) -> {
            MobEffectInstance mine = activeEffects.get(e);
            if (mine == null || mine.m_19557_() != i.m_19557_() || mine.m_19564_() != i.m_19564_())
                activeEffects.put(e, new MobEffectInstance(e, i.m_19557_(), i.m_19564_()));
        });
        fallFlying = other.fallFlying;
    }
    public boolean m_21023_(MobEffect e) { return activeEffects.containsKey(e); }
    @Nullable public MobEffectInstance m_21124_(MobEffect e) { return activeEffects.get(e); }
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    public boolean m_147207_(MobEffectInstance inst, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        // Unlike Forge, no immunity check or Applicable event comes first, so every effect is
        // accepted.
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (!old.m_19558_(inst)) return false;
        old.m_19544_().m_6386_(this, attributes, oldAmp);
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }
    public boolean m_21195_(MobEffect effect) {
        if (!activeEffects.containsKey(effect) || MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        MobEffectInstance inst = activeEffects.remove(effect);
        inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
        return true;
    }
    /** Forge: removes every effect the given item cures (milk), each through a cancelable Remove event. */
    public boolean curePotionEffects(ItemStack curative) {
        boolean any = false;
        for (MobEffect e : new ArrayList<>(activeEffects.keySet()))
            if (e.getCurativeItems().stream().anyMatch(c -> c.m_150930_(curative.m_41720_())) && m_21195_(e)) any = true;
        return any;
    }
    private void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (!inst.m_19552_(this, () -> {})) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                if (activeEffects.remove(inst.m_19544_(), inst)) inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
            }
        }
    }

    // ---- equipment and item use ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    /** Worn/held items' attribute modifiers follow the equipment (checked each server tick). */
    private void detectEquipmentUpdates() {
        // Forge's LivingEquipmentChangeEvent is not posted when a slot changes.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (ItemStack.m_41728_(last, now)) continue;
            last.m_41638_(slot).forEach((a, m) -> { AttributeInstance i = attributes.m_22146_(a); if (i != null) i.m_22120_(m.m_22209_()); });
            now.m_41638_(slot).forEach((a, m) -> { AttributeInstance i = attributes.m_22146_(a); if (i != null) { i.m_22120_(m.m_22209_()); i.m_22118_(m); } });
            lastEquipment.put(slot, now.m_41777_());
        }
    }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack; usedHand = hand; useTicks = 0;
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public void m_5810_() { useItem = ItemStack.f_41583_; useTicks = 0; }
    /** isBlocking: a shield raised for at least 5 ticks. */
    public boolean m_21254_() { return m_6117_() && useTicks >= 5 && useItem.m_150930_(Items.f_42740_); }
    private void tickUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) m_5810_();
        else useTicks++;
    }

    // ---- movement ----
    public void m_7910_(float s) { speed = s; }
    public void m_21564_(float zza) { f_20902_ = zza; }
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }
    public boolean m_6147_() { return false; }
    public boolean m_21255_() { return fallFlying; }
    protected void setFallFlying(boolean v) { fallFlying = v; }
    private static final ResourceLocation CAELUS_FALL_FLYING = new ResourceLocation("caelus", "fall_flying");
    /** What keeps a glide going, as with Caelus: its attribute caelus:fall_flying (looked up by id: absent without Caelus) above 0. The stand-in has no elytra. */
    private boolean canFallFly() {
        Attribute caelus = ForgeRegistries.ATTRIBUTES.getValue(CAELUS_FALL_FLYING);
        return caelus != null && m_21204_().m_22171_(caelus) && m_21133_(caelus) > 0;
    }
    @Override public void m_5616_(float v) { f_20885_ = v; }
    public void m_5618_(float v) { f_20883_ = v; }
    /** getLookAngle: where the head points (head yaw, pitch). */
    public Vec3 m_20154_() { return Vec3.fromRotation(m_146909_(), f_20885_); }
    /** Whether this side moves the entity by physics (false for a server player: the client moves it). */
    protected boolean movesItself() { return true; }
    /**
     * The jump is always a fixed 0.42 upward push. Unlike Minecraft, Jump Boost and sprint-jumping
     * add nothing, and Forge's LivingJumpEvent is not posted.
     */
    protected void m_6135_() { m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_); f_19812_ = true; }
    /** travel: accelerate by the input, move, then friction and gravity (or a glide while fall flying). */
    public void m_7023_(Vec3 input) {
        if (!movesItself()) return;
        double gravity = m_20068_() ? 0 : 0.08;
        if (fallFlying) {
            Vec3 look = m_20154_(), v = m_20184_().m_82520_(0, -gravity * 0.5, 0);
            if (v.f_82480_ < 0) { double lift = -v.f_82480_ * 0.1; v = v.m_82520_(look.f_82479_ * lift, lift * 0.5, look.f_82481_ * lift); }
            m_20334_(v.f_82479_ * 0.99, v.f_82480_ * 0.98, v.f_82481_ * 0.99);
            m_6478_(MoverType.SELF, m_20184_());
            return;
        }
        boolean ground = m_20096_();
        m_19920_(ground ? speed : m_20068_() ? 0.1F : 0.02F, input);   // a gravity-free flyer reaches about its speed in blocks a tick
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double friction = ground ? 0.546 : 0.91;
        // Levitation and Slow Falling do not change vertical motion here as they do in Minecraft.
        m_20334_(v.f_82479_ * friction, (v.f_82480_ - gravity) * 0.98, v.f_82481_ * friction);
    }
    /** aiStep: AI (server), jump, fall flying upkeep, travel, pushing. */
    public void m_8107_() {
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0 : v.f_82480_, Math.abs(v.f_82481_) < 0.003 ? 0 : v.f_82481_);
        if (m_21224_()) { f_20900_ = f_20902_ = 0; f_20899_ = false; }
        else if (!m_9236_().f_46443_) m_6140_();
        if (f_20899_ && m_20096_()) m_6135_();
        f_20900_ *= 0.98F; f_20902_ *= 0.98F;
        if (fallFlying && (m_20096_() || m_20068_() || !canFallFly())) fallFlying = false;
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
        m_6138_();
    }
    protected void m_6140_() { }
    protected void m_6138_() {
        for (Entity e : m_9236_().m_6249_(this, m_20191_(), Entity::m_6094_)) m_7324_(e);
    }
    protected void m_7324_(Entity e) { e.m_7334_(this); }
    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        tickUsingItem();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        m_8107_();
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        if (dx * dx + dz * dz > 0.0025) f_20883_ = m_146908_();
        float d = ((f_20885_ - f_20883_) % 360 + 540) % 360 - 180;   // keeps the head within 75 degrees of the body
        if (Math.abs(d) > 75) f_20883_ = f_20885_ - Math.signum(d) * 75;
    }
    @Override
    public void m_6075_() {
        f_20884_ = f_20883_; f_20886_ = f_20885_;
        super.m_6075_();
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (!m_9236_().f_46443_) tickEffects();
        if (health > m_21233_()) m_21153_(health);
        if (m_21224_() && ++f_20919_ >= 20 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    // ---- save ----
    @Override public void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); tag.m_128350_("AbsorptionAmount", absorption); }
    @Override public void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health")); m_7911_(tag.m_128457_("AbsorptionAmount")); }
    @Override protected void m_8097_() { }
}
