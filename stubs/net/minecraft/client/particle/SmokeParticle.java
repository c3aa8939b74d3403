// Stand-in for Minecraft's SmokeParticle: its provider, a particle that drifts with its speed, drawn with its type's sprites.
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;

public class SmokeParticle {
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override public ParticleEngine.Live createParticle(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
            // Fixed sprite; vanilla smoke changes sprite with age.
            return new ParticleEngine.Live(type, sprites.first(), x, y, z, dx, dy, dz);
        }
    }
}
