// Stand-in for Minecraft's ParticleEngine: makes a particle (type, position, speed, sprite) only through the provider registered for its type, and keeps it moving for its lifetime.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.GameHost;

public class ParticleEngine {
    /** Ticks a particle stays alive. */
    public static final int LIFETIME = 20;
    public static final ResourceLocation PARTICLES_ATLAS = new ResourceLocation("minecraft", "textures/atlas/particles.png");
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Live> particles = new ArrayList<>();
    /** Every particle ever added, for inspection after they expire. */
    public final List<Live> added = new ArrayList<>();

    /** Makes a type's provider from the sprites its particle definition lists. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public static final class Live {
        public final ParticleOptions options;
        /** The sprite it is drawn with (null for the game's own particles). */
        public final TextureAtlasSprite sprite;
        public double x, y, z, dx, dy, dz;
        public int age;

        public Live(ParticleOptions options, TextureAtlasSprite sprite, double x, double y, double z, double dx, double dy, double dz) {
            this.options = options; this.sprite = sprite; this.x = x; this.y = y; this.z = z; this.dx = dx; this.dy = dy; this.dz = dz;
        }

        @Override public String toString() { return String.format("%s@(%.2f, %.2f, %.2f) v(%.2f, %.2f, %.2f) age %d", options.m_6012_(), x, y, z, dx, dy, dz, age); }
    }

    /** The game's own particle types come with their providers. */
    public ParticleEngine() {
        // Every vanilla type gets one generic provider with no sprite; vanilla registers a
        // distinct provider per type.
        for (ResourceLocation id : BuiltInRegistries.f_257034_.getKeys())
            if (id.m_135827_().equals("minecraft")) providers.put(BuiltInRegistries.f_257034_.getValue(id), (options, x, y, z, dx, dy, dz) -> new Live(options, null, x, y, z, dx, dy, dz));
    }

    /** A mod's provider (RegisterParticleProvidersEvent), given the sprites of assets/<ns>/particles/<name>.json. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.f_257034_.getKey(type);
        String path = "/assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getResourceAsStream(path)) {
            if (in == null) GameHost.missing("particle definition", id, path);
            else for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation texture = new ResourceLocation(t.getAsString());
                sprites.add(TextureAtlas.of(PARTICLES_ATLAS).m_118316_(new ResourceLocation(texture.m_135827_(), "particle/" + texture.m_135815_())));
            }
        } catch (Exception e) {
            GameHost.problem("reading " + path, e);
        }
        providers.put(type, registration.create(new SpriteSet(sprites)));
    }

    /** A particle of a type with no provider is not made, as in the game. */
    @SuppressWarnings("unchecked")
    public void add(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        if (provider == null) return;
        Live p = provider.createParticle(options, x, y, z, dx, dy, dz);
        particles.add(p);
        added.add(p);
    }

    /** Living particles. */
    public List<Live> particles() { return particles; }

    public void tick() {
        particles.removeIf(p -> {
            // No gravity, friction or collision here, unlike vanilla particles.
            p.x += p.dx; p.y += p.dy; p.z += p.dz;
            // One lifetime for every particle; vanilla lifetimes vary by particle.
            return ++p.age >= LIFETIME;
        });
    }
}
