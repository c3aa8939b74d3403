// Stand-in for Minecraft's LookControl: turns the mob's head and pitch toward a point it was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;
    private int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax, xMax); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z; yMaxRotSpeed = yMax; xMaxRotAngle = xMax; lookAtCooldown = 2;
    }
    /** tick: while a look-at is fresh the head turns toward it; otherwise it settles back to the body. */
    public void m_8128_() {
        // Vanilla zeroes pitch at the start of each tick; here pitch stays put after a look ends.
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
            float yaw = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90F;
            float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI);
            mob.f_20885_ = turn(mob.f_20885_, yaw, yMaxRotSpeed);
            mob.m_146926_(turn(mob.m_146909_(), pitch, xMaxRotAngle));
        } else mob.f_20885_ = turn(mob.f_20885_, mob.f_20883_, 10F);
    }
    private static float turn(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-max, Math.min(max, d));
    }
}
