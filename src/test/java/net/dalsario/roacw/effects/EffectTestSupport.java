package net.dalsario.roacw.effects;

import java.util.List;
import net.dalsario.roacw.Steps;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.GameHost;

/** What the effect tests do: /summon a mob, /effect give, count the particles the client shows. */
final class EffectTestSupport {
    private EffectTestSupport() {}

    /** /summon roacw:earthen_paladin x 0 z [{NoAI:1b}] (60 health, 10 armour, 0.25 speed); the player stands at the origin. */
    static EarthenPaladinEntity paladin(GameHost.World w, double x, double z, boolean noAi) {
        var type = ROACWEntityRegistry.EARTHEN_PALADIN.get();
        // noAi spawns the mob through Steps.still, the {NoAI:1b} form; otherwise the mob keeps its
        // AI.
        return noAi ? Steps.still(w, type, x, z) : Steps.spawn(w, type, x, z);
    }

    /** /effect give: the instance added with the command's entity as its source. */
    static void give(LivingEntity target, MobEffect effect, int duration, int amplifier, Entity source) {
        target.m_147207_(new MobEffectInstance(effect, duration, amplifier), source);
    }

    /**
     * Counts only particles added at index from or later, matched by type. Callers take from as
     * the list size before the step, so particles from earlier steps are left out.
     */
    static long particles(GameHost.World w, int from, ParticleType<?> type) {
        List<ParticleEngine.Live> added = w.minecraft.f_91061_.added;
        return added.subList(from, added.size()).stream().filter(p -> p.options.m_6012_() == type).count();
    }
}
