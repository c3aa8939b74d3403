/*
 * Registers three particle types in the roacw namespace through a deferred register; they are
 * created when the particle type registry event fires.
 */
package net.dalsario.roacw.registeries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWParticleRegistry {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "roacw");

    /**
     * The true argument is the particle type's override-limiter flag, which is the same for all
     * three types here.
     */
    public static final RegistryObject<SimpleParticleType> PLAGUE_CLOUD = PARTICLE_TYPES.register("plague_cloud", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> SHADOWFLAME = PARTICLE_TYPES.register("shadowflame", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> BOOSTER_EXHAUST = PARTICLE_TYPES.register("booster_exhaust", () -> new SimpleParticleType(true));
}
