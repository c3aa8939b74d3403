// Stand-in for Minecraft's AbstractTickableSoundInstance: a sound with volume, pitch and looping settings (none is played here).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance {
    protected float f_119573_ = 1.0F, f_119574_ = 1.0F;
    protected boolean f_119578_, f_119582_;
    protected int f_119579_;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { }

    public abstract void m_7788_();

    public boolean m_7784_() { return false; }

    public boolean m_7767_() { return true; }
}
