/*
 * Checks that wearing the elemental quiver turns a plain projectile's hit into an Elemental Mix
 * mark on the target. shoot fires a small fireball from the player toward a target standing 4
 * blocks along +z, then ticks until the target's health drops. The first shot, without the quiver,
 * leaves no mark. The second, with the quiver in the back slot, gives a level 0 mark of at most
 * 100 ticks, and the shooter stays unmarked.
 */
package net.dalsario.roacw.curios;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.curios.Wear.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job I3: a quiver wearer's non-spell projectile marks what it hits with Elemental Mix for 100 ticks. */
class ElementalQuiverTest {
    /** The player shoots a fire charge at the target and waits until it has landed. */
    private static void shoot(GameHost.World w, ServerPlayer target) {
        w.level.m_7967_(new SmallFireball(w.level, w.player, 0, 0, 1));
        // Ticks at most 40 times and stops as soon as the target is hurt, so the checks run right
        // after the hit.
        for (int i = 0; i < 40 && target.m_21223_() == target.m_21233_(); i++) w.tick();
        assertTrue(target.m_21223_() < target.m_21233_(), "the shot hit");
    }

    @Test
    void aWearersShotMarksItsTarget() {
        GameHost.World w = world();
        ServerPlayer first = target(w, 0, 0, 4);
        shoot(w, first);
        assertNull(first.m_21124_(ROACWEffectRegistry.ELEMENTAL_MIX.get()), "no quiver, no mark");
        first.m_146870_();

        put(w, "back", 0, ROACWItemRegistry.ELEMENTAL_QUIVER);
        ServerPlayer second = target(w, 0, 0, 4);
        shoot(w, second);
        MobEffectInstance mark = second.m_21124_(ROACWEffectRegistry.ELEMENTAL_MIX.get());
        assertNotNull(mark);
        assertEquals(0, mark.m_19564_());
        // The lower bound above 95 allows for the few ticks that may pass between the hit and the
        // check.
        assertTrue(mark.m_19557_() > 95 && mark.m_19557_() <= 100, "lasts 100 ticks from the hit: " + mark.m_19557_());
        assertNull(w.player.m_21124_(ROACWEffectRegistry.ELEMENTAL_MIX.get()));
    }
}
