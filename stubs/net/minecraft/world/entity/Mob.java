// Stand-in for Minecraft's Mob: goal and target selectors that run, move/look controls, navigation, target with Forge's change-target event.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();   // goalSelector, targetSelector
    protected MoveControl f_21342_;
    protected LookControl f_21365_;
    protected PathNavigation f_21344_;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired, noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21342_ = new MoveControl(this);
        f_21365_ = new LookControl(this);
        f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return m_21183_().m_22268_(Attributes.f_22277_, 16.0); }
    protected void m_8099_() { }
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public PathNavigation m_21573_() { return f_21344_; }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) {
        if (!MinecraftForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target))) this.target = target;
    }
    public boolean m_21525_() { return noAi; }
    public void m_21530_() { persistenceRequired = true; }
    /** setAggressive: an animation flag nothing here reads. */
    public void m_21561_(boolean v) { }
    /** removeWhenFarAway: there is no despawning in the stand-in level, so nothing asks. */
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    /** Overridable flag some mobs turn off; the stand-in has no behaviour reading it. */
    public boolean m_6149_() { return true; }
    @Nullable protected SoundEvent m_7515_() { return null; }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Returns the data untouched; Minecraft's version also adds a random follow-range bonus
        // and may make the mob left-handed.
        return data;
    }
    /** doHurtTarget: a melee hit for the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        // Only the attack damage attribute is dealt here, unlike Minecraft, which also adds
        // enchantment damage, knockback and fire aspect.
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hit) m_21335_(target);
        return hit;
    }

    /** serverAiStep: target goals, goals, navigation, move and look controls. */
    @Override protected void m_6140_() {
        if (noAi) return;
        // Both selectors fully tick on every call here, while Minecraft only ticks already running
        // goals on alternate ticks, and sensing and jump control get no step.
        f_21346_.tick();
        f_21345_.tick();
        f_21344_.m_7638_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
    }
    @Override public void m_7910_(float speed) { super.m_7910_(speed); m_21564_(speed); }
    @Override public void m_7023_(net.minecraft.world.phys.Vec3 input) { if (!noAi) super.m_7023_(input); }

    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("PersistenceRequired", persistenceRequired); tag.m_128379_("NoAI", noAi); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); persistenceRequired = tag.m_128471_("PersistenceRequired"); noAi = tag.m_128471_("NoAI"); }
}
