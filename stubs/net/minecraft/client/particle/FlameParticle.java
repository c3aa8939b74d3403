// Stand-in for Minecraft's FlameParticle: its provider, a particle that keeps its speed, drawn with its type's sprites.
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;

public class FlameParticle {
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override public ParticleEngine.Live createParticle(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
            // First sprite only; vanilla picks one at random.
            return new ParticleEngine.Live(type, sprites.first(), x, y, z, dx, dy, dz);
        }
    }
}
