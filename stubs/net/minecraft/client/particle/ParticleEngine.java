// Stand-in for Minecraft's ParticleEngine: keeps each particle (type, position, speed) moving for its lifetime.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    /** Ticks a particle stays alive. */
    public static final int LIFETIME = 20;
    private final List<Live> particles = new ArrayList<>();
    /** Every particle ever added, for inspection after they expire. */
    public final List<Live> added = new ArrayList<>();

    public static final class Live {
        public final ParticleOptions options;
        public double x, y, z, dx, dy, dz;
        public int age;

        Live(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
            this.options = options; this.x = x; this.y = y; this.z = z; this.dx = dx; this.dy = dy; this.dz = dz;
        }

        @Override public String toString() { return String.format("%s@(%.2f, %.2f, %.2f) v(%.2f, %.2f, %.2f) age %d", options.m_6012_(), x, y, z, dx, dy, dz, age); }
    }

    public void add(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        Live p = new Live(options, x, y, z, dx, dy, dz);
        particles.add(p);
        added.add(p);
    }

    /** Living particles. */
    public List<Live> particles() { return particles; }

    public void tick() {
        particles.removeIf(p -> {
            p.x += p.dx; p.y += p.dy; p.z += p.dz;
            return ++p.age >= LIFETIME;
        });
    }
}
