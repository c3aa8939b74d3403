// Stand-in for Minecraft's SoundManager: records every sound played on the client; tickable sounds tick until stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public record Played(ResourceLocation sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    public final List<Played> played = new ArrayList<>();
    private final List<AbstractTickableSoundInstance> ticking = new ArrayList<>();

    public void m_120367_(AbstractTickableSoundInstance sound) {
        if (!sound.m_7767_()) return;
        played.add(sound.played());
        ticking.add(sound);
    }

    /** A positioned sound the level played. */
    public void record(ResourceLocation sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        played.add(new Played(sound, source, x, y, z, volume, pitch));
    }

    public void tick() {
        ticking.removeIf(s -> {
            s.m_7788_();
            return s.m_7801_();
        });
    }
}
