// Stand-in for Minecraft's MoveControl: turns a wanted position into the mob's heading and forward speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_;   // wanted x, y, z
    protected double f_24978_;                       // speed modifier
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed;
        f_24981_ = Operation.MOVE_TO;
    }
    /** tick: face the wanted point (at most 90 degrees a tick) and walk toward it; a gravity-free mob also climbs or sinks. */
    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO) { f_24974_.m_21564_(0F); f_24974_.f_20901_ = 0F; return; }
        f_24981_ = Operation.WAIT;
        double dx = f_24975_ - f_24974_.m_20185_(), dy = f_24976_ - f_24974_.m_20186_(), dz = f_24977_ - f_24974_.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) { f_24974_.m_21564_(0F); return; }
        float yaw = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90F;
        float diff = ((yaw - f_24974_.m_146908_()) % 360 + 540) % 360 - 180;
        f_24974_.m_146922_(f_24974_.m_146908_() + Math.max(-90F, Math.min(90F, diff)));
        float speed = (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
        f_24974_.m_7910_(speed);
        // Vanilla's MoveControl never sets vertical speed, but it jumps up ledges, which this stub
        // never does.
        if (f_24974_.m_20068_()) f_24974_.f_20901_ = Math.abs(dy) < 0.1 ? 0F : dy > 0 ? speed : -speed;
    }

    public enum Operation { WAIT, MOVE_TO }
}
