// Stand-in for Minecraft's NearestAttackableTargetGoal: picks the nearest valid entity of a class within follow range as target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;   // random interval
    @Nullable private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    /**
     * mustReach is ignored in this stub; Minecraft's checks that a path to the candidate exists.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        f_26048_ = type; f_26049_ = interval; this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }
    @Override public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        f_26137_ = f_26135_.m_9236_().nearest(f_26048_, f_26135_, m_7623_(), e -> m_26150_(e, f_26136_) && (selector == null || selector.test(e)));
        return f_26137_ != null;
    }
    @Override public void m_8056_() { f_26135_.m_6710_(f_26137_); super.m_8056_(); }
}
