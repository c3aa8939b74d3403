/*
 * Pushes the belladonna spirit toward the stored coordinates by adding a small step along the line
 * to them on each call. It switches to WAIT once within reach, and otherwise turns the spirit
 * along its motion or toward the entity returned by m_5448_.
 */
package net.dalsario.roacw.entity.summon.belladonna_spirit;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

public class BelladonnaSpiritMoveControl extends MoveControl {
    private final BelladonnaSpiritEntity spirit;

    public BelladonnaSpiritMoveControl(BelladonnaSpiritEntity spirit) {
        super(spirit);
        this.spirit = spirit;
    }

    @Override
    public void m_8126_() {
        // Only MOVE_TO acts here; any other operation leaves motion and facing untouched.
        if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
            Vec3 delta = new Vec3(this.f_24975_ - this.spirit.m_20185_(), this.f_24976_ - this.spirit.m_20186_(), this.f_24977_ - this.spirit.m_20189_());
            double dist = delta.m_82553_();
            // The reach threshold comes from m_82309_ of the spirit's m_20191_ box; inside it,
            // motion is scaled by 0.5 and the operation becomes WAIT.
            if (dist < this.spirit.m_20191_().m_82309_()) {
                this.f_24981_ = MoveControl.Operation.WAIT;
                this.spirit.m_20256_(this.spirit.m_20184_().m_82490_(0.5));
            } else {
                // Dividing by dist keeps the added step at f_24978_ * 0.05 whatever the distance;
                // for example, f_24978_ 1.0 with dist 10 gives a factor of 0.005 on delta.
                this.spirit.m_20256_(this.spirit.m_20184_().m_82549_(delta.m_82490_(this.f_24978_ * 0.05 / dist)));
                if (this.spirit.m_5448_() == null) {
                    // No target: face the direction of travel
                    Vec3 motion = this.spirit.m_20184_();
                    // The Mth.m_14136_ result is negated and multiplied by 180/π to turn radians
                    // into degrees, and f_20883_ copies it so both angles match.
                    this.spirit.m_146922_(-((float) Mth.m_14136_(motion.f_82479_, motion.f_82481_)) * (180F / (float)Math.PI));
                    this.spirit.f_20883_ = this.spirit.m_146908_();
                } else {
                    // Has a target: face the target
                    double dx = this.spirit.m_5448_().m_20185_() - this.spirit.m_20185_();
                    double dz = this.spirit.m_5448_().m_20189_() - this.spirit.m_20189_();
                    this.spirit.m_146922_(-((float)Mth.m_14136_(dx, dz)) * (180F / (float)Math.PI));
                    this.spirit.f_20883_ = this.spirit.m_146908_();
                }
            }
        }
    }
}
