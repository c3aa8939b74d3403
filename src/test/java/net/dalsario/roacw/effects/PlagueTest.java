/*
 * Gives Plague at amplifier 2 to a still paladin beside the player and checks its damage and
 * particles over 21 ticks. The test then has the player kill the carrier. The paladin 3 blocks
 * away must catch it, while the far paladin, the player, a plague charger and the player's
 * summoned hydra must not.
 */
package net.dalsario.roacw.effects;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.effects.EffectTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job B1: Plague hurts every second and spreads from a dying carrier to the mobs around it. */
class PlagueTest {
    @Test
    void plagueHurtsEverySecondAndSpreadsToNeighboursButNotToPlayersChargersOrSummons() {
        GameHost.World w = world();
        MobEffect plague = ROACWEffectRegistry.PLAGUE.get();
        // Casting the summon spell at level 1 gives the player a hydra, the summon that must be
        // spared.
        cast(w, ROACWSpellRegistry.SUMMON_ENDO_HYDRA.get(), 1);
        LivingEntity hydra = all(w, EndoHydraEntity.class).get(0);
        LivingEntity charger = still(w, ROACWEntityRegistry.PLAGUE_CHARGER.get(), 2, 2);
        LivingEntity carrier = paladin(w, 2, 0, true), neighbour = paladin(w, 5, 0, true), far = paladin(w, 12, 0, true);
        int particlesBefore = w.minecraft.f_91061_.added.size();
        give(carrier, plague, 100, 2, w.player);
        w.tick(21); // hits at 100 and 80 ticks left: 2 + 0.5 * 2 each, magic past armour
        assertEquals(60 - 2 * 3.0F, carrier.m_21223_(), 1e-4);
        // Four plague cloud particles appear on each of the 21 ticks.
        assertEquals(21 * 4, particles(w, particlesBefore, ROACWParticleRegistry.PLAGUE_CLOUD.get()));

        // the player beside the carrier kills it
        carrier.m_6469_(carrier.m_269291_().m_269075_(w.player), 100);
        // The neighbour catches amplifier 2 with 79 ticks, which is what the carrier had left
        // after 21 of its 100.
        MobEffectInstance caught = neighbour.m_21124_(plague);
        assertEquals(2, caught.m_19564_());
        assertEquals(79, caught.m_19557_());
        assertFalse(far.m_21023_(plague));
        assertFalse(w.player.m_21023_(plague));
        assertFalse(charger.m_21023_(plague));
        assertFalse(hydra.m_21023_(plague), "the player's summon is spared");
    }
}
