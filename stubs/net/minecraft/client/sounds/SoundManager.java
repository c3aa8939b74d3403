// Stand-in for Minecraft's SoundManager: records every sound played on the client.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public record Played(ResourceLocation sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    public final List<Played> played = new ArrayList<>();

    /** A positioned sound the level played. */
    public void record(ResourceLocation sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        played.add(new Played(sound, source, x, y, z, volume, pitch));
    }
}
