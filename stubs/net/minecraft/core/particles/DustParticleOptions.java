// Stand-in for Minecraft's DustParticleOptions: a coloured dust particle of a given size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * The scale is kept as given here, while the game clamps it to 0.01 to 4.
 */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123805_; }
}
