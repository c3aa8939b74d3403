/*
 * Puts Dread on an earthen paladin, storing the player's UUID as its source, then ticks the world
 * to watch the mob flee, drop its target and spare its source. Removing the effect must clear both
 * the stat changes and the source tag. After that the mob comes back, targets the player and hits
 * for real.
 */
package net.dalsario.roacw.effects;

import static net.dalsario.roacw.Steps.world;
import static net.dalsario.roacw.effects.EffectTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job B2: Dread weakens a mob and sends it away from its source; its guards keep the mob off that source. */
class DreadTest {
    /** As DreadPulse applies it: the source in persistent data, then the effect. */
    private static void dread(Mob mob, GameHost.World w, int amplifier) {
        // The player's UUID is stored under the effect's tag; after removal, this key is checked
        // to be gone.
        mob.getPersistentData().m_128362_(DreadEffect.DREAD_SOURCE_TAG, w.player.m_20148_());
        // 200 ticks at the given amplifier; the three flags are ambient off, particles off and
        // icon on.
        mob.m_7292_(new MobEffectInstance(ROACWEffectRegistry.DREAD.get(), 200, amplifier, false, false, true));
    }

    @Test
    void dreadCutsArmourAndSpeedAndTheMobFleesItsSourceUntilRemoved() {
        GameHost.World w = world();
        MobEffect effect = ROACWEffectRegistry.DREAD.get();
        Mob mob = paladin(w, 5, 0, false);
        dread(mob, w, 1);
        // At amplifier 1 armour loses 0.25 plus 0.10, so 10 * 0.65 = 6.5; speed becomes 0.25 * 0.7
        // = 0.175.
        assertEquals(10 * (1 - 0.25 - 0.10), mob.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(0.25 * 0.7, mob.m_21133_(Attributes.f_22279_), 1e-9);
        w.tick(40);
        // Spawned at x 5 with AI, the mob must be beyond x 6 after 40 ticks, with no target and
        // the player still at 20 health.
        assertTrue(mob.m_20185_() > 6, "fled to " + mob.m_20185_());
        assertNull(mob.m_5448_());
        assertEquals(20, w.player.m_21223_());

        double fledTo = mob.m_20185_();
        mob.m_21195_(effect);
        assertEquals(10, mob.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(0.25, mob.m_21133_(Attributes.f_22279_), 1e-9);
        assertFalse(mob.getPersistentData().m_128441_(DreadEffect.DREAD_SOURCE_TAG));
        w.tick(40);
        assertSame(w.player, mob.m_5448_());
        // Without Dread, the mob closes in by more than one block within 40 ticks.
        assertTrue(mob.m_20185_() < fledTo - 1, "back to " + mob.m_20185_());
    }

    @Test
    void aDreadedMobCannotTargetHitOrShootItsSource() {
        GameHost.World w = world();
        // Both paladins have no AI, so only the direct targeting and attack calls below act on
        // them.
        Mob mob = paladin(w, 1, 0, true), other = paladin(w, -1, 0, true);
        dread(mob, w, 0);
        mob.m_6710_(w.player);
        assertNull(mob.m_5448_());
        assertFalse(mob.m_7327_(w.player));
        assertEquals(20, w.player.m_21223_());
        assertTrue(mob.m_7327_(other)); // only its source is spared
        SmallFireball shot = EntityType.SMALL_FIREBALL.m_20615_(w.level);
        shot.m_5602_(mob);
        // The level refuses a fireball owned by the dreaded mob.
        assertFalse(w.level.m_7967_(shot));

        mob.m_21195_(ROACWEffectRegistry.DREAD.get());
        assertTrue(mob.m_7327_(w.player));
        // Once the effect is removed, the same attack lands for 9.
        assertEquals(20 - 9, w.player.m_21223_(), 1e-4);
    }
}
