package net.dalsario.roacw.othersummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.belladonna_petal.BelladonnaPetalEntity;
import net.dalsario.roacw.entity.summon.belladonna_spirit.BelladonnaSpiritEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job F3: Summon Belladonna Spirit; the spirit stays by its owner and its petals hurt and poison a mob. */
class BelladonnaSpiritTest {
    @Test
    void spiritFollowsOwnerAndItsPetalsHurtAndPoisonANearbyMob() {
        GameHost.World w = Game.world();
        // Adds 0.6 to nature spell power, for a multiplier of 1.6. The 8 damage expected below
        // rests on it: 5 x 1.6 = 8.
        w.player.m_21051_(AttributeRegistry.NATURE_SPELL_POWER.get()).m_22118_(new AttributeModifier("nature", 0.6, AttributeModifier.Operation.ADDITION));
        cast(w, ROACWSpellRegistry.SUMMON_BELLADONNA_SPIRIT.get(), 5);
        BelladonnaSpiritEntity spirit = all(w, BelladonnaSpiritEntity.class).get(0);
        assertSame(w.player, SummonManager.getOwner(spirit));
        assertTrue(w.render(spirit).vertexCount() > 0);
        Game.walk(w, 5, 3, 60);
        // Beside the right shoulder: 1.2 to the side, 0.4 above the head (within its 0.8 arrival reach).
        assertTrue(spirit.m_20238_(new Vec3(3.8, w.player.m_20206_() + 0.4, 3)) < 0.8 * 0.8);

        EarthenPaladinEntity foe = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 5, 11); // 8 in front; a walking foe draws the petals into the player
        float health = foe.m_21223_();
        boolean fired = false;
        // The loop stops at the first change in health, so the check after it sees a single petal
        // volley. The 100-tick cap fails the test instead of hanging.
        for (int t = 0; t < 100 && foe.m_21223_() == health; t++) {
            w.tick();
            // This records that petals existed at some tick, so the lost health can be put down to
            // petals.
            fired |= !all(w, BelladonnaPetalEntity.class).isEmpty();
        }
        assertTrue(fired);
        assertEquals(health - 8, foe.m_21223_(), 1e-4); // spell power 5 x nature power 1.6
        MobEffectInstance poison = foe.m_21124_(MobEffects.f_19614_);
        assertEquals(1, poison.m_19564_());
        assertTrue(spirit.m_20280_(w.player) < 3 * 3);

        // After a chunk reload the spirit's petals hit a fresh (unpoisoned) foe as hard as before.
        foe.m_146870_();
        // The loaded spirit is not kept. After this point only the new foe's health is watched.
        Game.reload(w, spirit);
        EarthenPaladinEntity next = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 5, 11);
        health = next.m_21223_();
        for (int t = 0; t < 100 && next.m_21223_() == health; t++) w.tick();
        assertEquals(health - 8, next.m_21223_(), 1e-4);
    }
}
