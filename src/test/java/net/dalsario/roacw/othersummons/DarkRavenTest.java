package net.dalsario.roacw.othersummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.summon.dark_raven.DarkRavenEntity;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job F2: Summon Dark Raven; the raven flies to its owner's shoulder and charges a nearby mob. */
class DarkRavenTest {
    @Test
    void ravenFollowsOwnerThenChargesAndHurtsANearbyMob() {
        GameHost.World w = Game.world();
        cast(w, ROACWSpellRegistry.SUMMON_DARK_RAVEN.get(), 5);
        DarkRavenEntity raven = all(w, DarkRavenEntity.class).get(0);
        assertSame(w.player, SummonManager.getOwner(raven));
        assertTrue(w.render(raven).vertexCount() > 0);

        Game.walk(w, 5, 3, 60);
        // Over the left shoulder: 0.8 to the side, 0.6 above the head.
        assertEquals(5.8, raven.m_20185_(), 0.3);
        assertEquals(3, raven.m_20189_(), 0.3);
        assertEquals(w.player.m_20206_() + 0.6, raven.m_20186_(), 0.3);

        // The foe is 8 blocks in front of the player, within the raven's charge.
        EarthenPaladinEntity foe = Game.foe(w, 8);
        float health = foe.m_21223_();
        // The loop stops at the first hit, so the check after it sees exactly one charge.
        for (int t = 0; t < 100 && foe.m_21223_() == health; t++) {
            w.tick();
        }
        assertEquals(health - 8, foe.m_21223_(), 1e-4); // spell power 4 + 1 per level above the first
        assertTrue(raven.m_20238_(foe.m_20191_().m_82399_()) < 2 * 2); // it flew into the mob
        // Once it has hit, the charge is over.
        assertFalse(raven.isCharging());

        // After a chunk reload the raven hits as hard as before.
        Game.reload(w, raven);
        health = foe.m_21223_();
        for (int t = 0; t < 100 && foe.m_21223_() == health; t++) w.tick();
        assertEquals(health - 8, foe.m_21223_(), 1e-4);
    }
}
