// Stand-in for Minecraft's TargetGoal: keeps a mob's target while it stays attackable, in range and (if required) in sight.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;   // mustSee
    @Nullable protected LivingEntity f_26137_;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { f_26135_ = mob; f_26136_ = mustSee; }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }
    /** Whether the mob may target this entity at all (alive, attackable, not allied, in range, in sight if required). */
    protected boolean m_26150_(@Nullable LivingEntity target, boolean sightRequired) {
        if (target == null || target == f_26135_ || !target.m_6084_() || target.m_5833_() || !f_26135_.m_6779_(target) || f_26135_.m_7307_(target)) return false;
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) return false;
        return !sightRequired || f_26135_.m_142582_(target);
    }
    @Override public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) target = f_26137_;
        if (!m_26150_(target, false)) return false;
        if (f_26136_) unseenTicks = f_26135_.m_142582_(target) ? 0 : unseenTicks + 1;
        if (unseenTicks > 60) return false;
        f_26135_.m_6710_(target);
        return true;
    }
    @Override public void m_8056_() { unseenTicks = 0; }
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }
}
