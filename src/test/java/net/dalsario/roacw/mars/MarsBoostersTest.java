package net.dalsario.roacw.mars;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.dalsario.roacw.items.armor.marsarmorset.MarsArmorParticleHandler;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job C6: Mars boosters, their exhaust at the jets sampled while the wearer is drawn, and the sampled core. */
class MarsBoostersTest {
    /** Holds jump for the ticks, drawing the player after each; returns the exhaust particles added meanwhile. */
    static List<ParticleEngine.Live> fly(GameHost.World w, boolean jump, int ticks) {
        KeyMapping key = w.minecraft.f_91066_.f_92089_;
        List<ParticleEngine.Live> added = w.minecraft.f_91061_.added;
        // Loot is read from this index on, so particles from before this call are left out.
        int before = added.size();
        w.hold(key, jump);
        for (int t = 0; t < ticks; t++) {
            w.tick();
            // Exhaust is sampled while the wearer is drawn, so each tick also needs a render.
            w.render(w.localPlayer);
        }
        // Matched by identity with the registered exhaust particle.
        return added.subList(before, added.size()).stream().filter(p -> p.options == ROACWParticleRegistry.BOOSTER_EXHAUST.get()).toList();
    }

    @Test
    void holdingJumpFliesAMarsWearerWithExhaustBehindItsJets() {
        GameHost.World w = world();
        // Third person behind makes the wearer drawn; the finally puts first person back for later
        // tests.
        w.minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        try {
            assertEquals(List.of(), fly(w, true, 20), "no Mars set: a plain jump");
            // Without the set, 20 ticks holding jump leave the player below 1.3.
            assertTrue(w.player.m_20186_() < 1.3);
            // Let go and land before the set goes on.
            fly(w, false, 20);

            wear(w.player, ROACWItemRegistry.MARS_SET);
            List<ParticleEngine.Live> exhaust = fly(w, true, 20);
            assertTrue(w.player.m_20186_() > 5.0, "flying: " + w.player.m_20186_());
            // This tick's particles (not moved yet): two pairs at this speed, the jets 0.73 to either side and 0.68 behind.
            List<ParticleEngine.Live> latest = exhaust.stream().filter(p -> p.age == 0).toList();
            assertEquals(4, latest.size());
            for (ParticleEngine.Live p : latest) {
                // Only the size of x is checked, so the pair on either side both pass.
                assertEquals(0.73, Math.abs(p.x), 1e-5);
                assertEquals(-0.68, p.z, 1e-5);
            }
            // This is the tick jump is let go; exhaust from it is not checked.
            fly(w, false, 1);
            assertEquals(List.of(), fly(w, false, 3), "boosters off once jump is let go");
        } finally {
            w.minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }
    }

    @Test
    void drawingTheWearerSamplesItsCoreForAFewTicks() {
        GameHost.World w = world();
        wear(w.player, ROACWItemRegistry.MARS_SET);
        w.tick();
        w.render(w.localPlayer);
        // 4 pixels below the neck (1.501 above the feet) and 2.5 in front of the chest.
        Vec3 core = MarsArmorParticleHandler.getCorePosition(w.localPlayer);
        assertEquals(0.0, core.f_82479_, 1e-5);
        // 1.501 − 0.25 = 1.251 above the feet.
        assertEquals(1.501 - 4.0 / 16.0, core.f_82480_, 1e-5);
        // 2.5 / 16 = 0.15625 in front.
        assertEquals(2.5 / 16.0, core.f_82481_, 1e-5);
        // Ticks without a render: the sample holds for 3, then is gone on the 4th.
        w.tick(3);
        assertEquals(core, MarsArmorParticleHandler.getCorePosition(w.localPlayer));
        w.tick();
        assertNull(MarsArmorParticleHandler.getCorePosition(w.localPlayer), "stale after 3 ticks");
    }
}
