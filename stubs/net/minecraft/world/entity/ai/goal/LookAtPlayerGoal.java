// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a class for a couple of seconds.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25516_;
    protected final float f_25517_, f_25519_;   // look distance, probability
    @Nullable protected LivingEntity f_25513_;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
        f_25512_ = mob; f_25516_ = type; f_25517_ = distance; f_25519_ = probability;
        m_7021_(EnumSet.of(Flag.LOOK));
    }
    @Override public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= f_25519_) return false;
        LivingEntity target = f_25512_.m_5448_();
        f_25513_ = target != null ? target : f_25512_.m_9236_().nearest(f_25516_, f_25512_, f_25517_, e -> e != f_25512_ && !e.m_5833_());
        return f_25513_ != null;
    }
    @Override public boolean m_8045_() {
        return f_25513_ != null && f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25517_ * f_25517_ && lookTime > 0;
    }
    @Override public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { f_25513_ = null; }
    @Override public void m_8037_() {
        if (f_25513_ == null) return;
        f_25512_.m_21563_().m_24950_(f_25513_.m_20185_(), f_25513_.m_20188_(), f_25513_.m_20189_(), 10F, 40F);
        lookTime--;
    }
}
