/*
 * A music-category tickable sound whose volume is clamped to the range 0 to 0.5, both at
 * construction and in setMusicVolume, so callers can change its loudness while it plays. The tick
 * does nothing, and both overridden boolean hooks return true.
 */
package net.dalsario.roacw.client.music;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class ROACWMusicSound extends AbstractTickableSoundInstance {

    public ROACWMusicSound(SoundEvent sound, boolean looping, float initialVolume) {
        super(sound, SoundSource.MUSIC, RandomSource.m_216327_());
        this.f_119578_ = looping;
        this.f_119579_ = 0;
        // For example, 0.8 becomes 0.5 and -1 becomes 0.
        this.f_119573_ = Math.max(0.0f, Math.min(0.5f, initialVolume)); // Clamp volume
        this.f_119574_ = 1.0f;
        this.f_119582_ = true;
    }

    @Override
    public void m_7788_() {
        // Nothing to update per tick.
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public boolean m_7767_() {
        return true;
    }

    // Method to update volume
    public void setMusicVolume(float volume) {
        this.f_119573_ = Math.max(0.0f, Math.min(0.5f, volume)); // Clamp between 0 and 0.5
    }
}
