package net.dalsario.roacw.mobs;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.entity.mob.plague_charger.PlagueChargerEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job G1: the Plague Charger hatched from its egg charges the nearest target; under Dread it idles. */
class PlagueChargerTest {
    private static PlagueChargerEntity hatch(GameHost.World w, int x) {
        return Mobs.hatch(w, ROACWItemRegistry.PLAGUE_CHARGER_SPAWN_EGG.get(), x, 0, PlagueChargerEntity.class);
    }

    /** Ticks until the player is hurt (at most 100 ticks); returns the ticks taken. */
    private static int untilHurt(GameHost.World w) {
        float health = w.player.m_21223_();
        int t = 0;
        // Returns 100 when no hit lands, so callers check for less than 100.
        while (w.player.m_21223_() == health && t < 100) { w.tick(); t++; }
        return t;
    }

    @Test
    void chargerFliesAtThePlayerAndHitsItForItsAttackDamage() {
        GameHost.World w = world();
        PlagueChargerEntity charger = hatch(w, 8);
        assertTrue(charger.m_20068_());
        // It strikes only from within half a block, so it has crossed the 8 blocks to the player.
        assertTrue(untilHurt(w) < 100);
        assertSame(w.player, charger.m_5448_());
        // One hit of 8 (attack damage) on an unarmoured player.
        assertEquals(12F, w.player.m_21223_(), 1e-4);
    }

    @Test
    void underDreadTheChargerDropsItsTargetAndNeverHitsUntilItEnds() {
        GameHost.World w = world();
        PlagueChargerEntity charger = hatch(w, 3);
        // A second dreaded charger, so that the later target can be checked to be the player and
        // not this one.
        PlagueChargerEntity other = hatch(w, -3);
        charger.m_7292_(new MobEffectInstance(ROACWEffectRegistry.DREAD.get(), 60));
        other.m_7292_(new MobEffectInstance(ROACWEffectRegistry.DREAD.get(), 60));
        // 50 of Dread's 60 ticks are checked.
        for (int i = 0; i < 50; i++) {
            w.tick();
            assertNull(charger.m_5448_());
        }
        // The player is still at full health.
        assertEquals(20F, w.player.m_21223_());
        // Once Dread wears off it takes the player (never the other charger) and hits it.
        assertTrue(untilHurt(w) < 100);
        assertSame(w.player, charger.m_5448_());
    }
}
