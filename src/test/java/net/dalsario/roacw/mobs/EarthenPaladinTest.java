/*
 * Hatches an Earthen Paladin from its spawn egg three blocks from the player, then ticks until the
 * player's health drops from 20, for at most 200 ticks.
 */
package net.dalsario.roacw.mobs;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job G2: the Earthen Paladin hatched from its egg strikes the player. */
class EarthenPaladinTest {
    @Test
    void paladinFromItsEggStrikesThePlayer() {
        GameHost.World w = world();
        EarthenPaladinEntity paladin = Mobs.hatch(w, ROACWItemRegistry.EARTHEN_PALADIN_SPAWN_EGG.get(), 3, 0, EarthenPaladinEntity.class);
        int t = 0;
        while (w.player.m_21223_() == 20F && t++ < 200) w.tick();
        assertSame(w.player, paladin.m_5448_());
        // One hit leaves 11 of 20 health, so the strike dealt 9.
        assertEquals(11F, w.player.m_21223_(), 1e-4);
    }
}
