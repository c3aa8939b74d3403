// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the code emits, registered in the particle registry.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The dust type here has no codec or deserializer, unlike Minecraft's, whose ParticleType must
 * supply a codec for reading particle options.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123756_ = simple("lava");
    public static final SimpleParticleType f_123759_ = simple("poof");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123795_ = simple("bubble");
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    public static final SimpleParticleType f_123813_ = simple("explosion");
    public static final SimpleParticleType f_175827_ = simple("glow");
    public static final SimpleParticleType f_175830_ = simple("electric_spark");
    public static final SimpleParticleType f_175833_ = simple("spore_blossom_air");
    public static final ParticleType<DustParticleOptions> f_123805_ = Registry.m_122961_(BuiltInRegistries.f_257034_, "dust", new ParticleType<DustParticleOptions>(false) {});

    private static SimpleParticleType simple(String name) { return Registry.m_122961_(BuiltInRegistries.f_257034_, name, new SimpleParticleType(false)); }
}
