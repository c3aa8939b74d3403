// Stand-in for Minecraft's AbstractTickableSoundInstance: a sound with volume/pitch/position that updates every tick until stopped.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    protected float f_119573_ = 1.0F, f_119574_ = 1.0F;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_, f_119582_;
    protected int f_119579_;
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.m_11660_();
        this.source = source;
    }

    /** What the sound manager records when this starts playing. */
    public SoundManager.Played played() { return new SoundManager.Played(location, source, f_119575_, f_119576_, f_119577_, f_119573_, f_119574_); }

    public abstract void m_7788_();

    public boolean m_7784_() { return false; }

    public boolean m_7767_() { return true; }

    public boolean m_7801_() { return stopped; }

    protected final void m_119609_() { stopped = true; }
}
