// Stand-in for Minecraft's Input (with KeyboardInput's tick): the movement impulses and jump/sneak flags read from the held keys.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108568_, f_108569_, f_108570_, f_108571_, f_108572_, f_108573_;

    /** Reads the option key bindings; sneaking slows the impulses to 30%. */
    public void tick(Options options) {
        f_108568_ = options.f_92085_.m_90857_();
        f_108569_ = options.f_92087_.m_90857_();
        f_108570_ = options.f_92086_.m_90857_();
        f_108571_ = options.f_92088_.m_90857_();
        f_108572_ = options.f_92089_.m_90857_();
        f_108573_ = options.f_92090_.m_90857_();
        f_108567_ = f_108568_ == f_108569_ ? 0 : f_108568_ ? 1 : -1;
        f_108566_ = f_108570_ == f_108571_ ? 0 : f_108570_ ? 1 : -1;
        // The factor is always 0.3; in vanilla it grows with Swift Sneak.
        if (f_108573_) { f_108566_ *= 0.3F; f_108567_ *= 0.3F; }
    }
}
