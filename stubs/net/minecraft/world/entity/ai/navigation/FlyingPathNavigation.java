// Stand-in for Minecraft's FlyingPathNavigation: straight-line navigation through the air, arriving in all three axes.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    @Override protected boolean arrived(Vec3 end) {
        return super.arrived(end) && Math.abs(end.f_82480_ - f_26494_.m_20186_()) < Math.max(0.5, f_26494_.m_20206_() / 2);
    }
}
