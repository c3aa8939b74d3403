// Stand-in for Minecraft's ParticleProvider: makes the particle of one type at a place with a speed.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
    ParticleEngine.Live createParticle(T options, double x, double y, double z, double dx, double dy, double dz);
}
