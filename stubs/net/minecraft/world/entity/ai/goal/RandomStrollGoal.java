// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random nearby point.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25729_;   // speed modifier
    protected final int f_25730_;      // interval
    private double wantedX, wantedY, wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        f_25725_ = mob; f_25729_ = speed; f_25730_ = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }
    @Override public boolean m_8036_() {
        // In this stub, having a target blocks and ends strolling; Minecraft's stroll ignores the
        // target but refuses while the mob is ridden.
        if (f_25725_.m_5448_() != null || f_25725_.m_217043_().m_188503_(f_25730_) != 0) return false;
        double a = f_25725_.m_217043_().m_188500_() * Math.PI * 2, d = 2 + f_25725_.m_217043_().m_188500_() * 8;
        wantedX = f_25725_.m_20185_() + Math.cos(a) * d;
        wantedZ = f_25725_.m_20189_() + Math.sin(a) * d;
        wantedY = f_25725_.m_20068_() ? f_25725_.m_20186_() + f_25725_.m_217043_().m_188500_() * 4 - 2 : f_25725_.m_20186_();
        return true;
    }
    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_() && f_25725_.m_5448_() == null; }
    @Override public void m_8056_() { f_25725_.m_21573_().m_26519_(wantedX, wantedY, wantedZ, f_25729_); }
    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
