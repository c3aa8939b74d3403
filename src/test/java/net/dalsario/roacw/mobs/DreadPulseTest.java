package net.dalsario.roacw.mobs;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.effects.DreadEffect;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.mob.plague_charger.PlagueChargerEntity;
import net.dalsario.roacw.entity.spells.dread.DreadPulse;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job G3: the Dread Pulse's ring dreads the weak living things it passes, once each; the strong, immune and far are spared. */
class DreadPulseTest {
    @Test
    void ringDreadsWeakMobsOnceEachAndSparesStrongImmuneAndFarOnes() {
        GameHost.World w = world();
        MobEffect dread = ROACWEffectRegistry.DREAD.get();
        PlagueChargerEntity weak = still(w, ROACWEntityRegistry.PLAGUE_CHARGER.get(), 3, 0); // it would charge the player across the ring
        PlagueChargerEntity strong = spawn(w, ROACWEntityRegistry.PLAGUE_CHARGER.get(), 0, 4);
        // Max health and health 40 make this charger too strong to be dreaded.
        strong.m_21051_(Attributes.f_22276_).m_22100_(40);
        strong.m_21153_(40);
        // Weak by health, but in the dread_immune tag.
        EarthenPaladinEntity immune = spawn(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), -4, 0);
        // 15 health alone would count as weak.
        immune.m_21153_(15);
        EarthenPaladinEntity far = spawn(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 0, -8);
        // 8 blocks out, beyond the radius-6 ring.
        far.m_21153_(10);

        DreadPulse pulse = spawn(w, ROACWEntityRegistry.DREAD_PULSE.get(), 0, 0);
        pulse.setOwner(w.player);
        pulse.setRadius(6);
        pulse.setDreadDuration(100);
        pulse.setDreadAmplifier(1);
        // The ring gets up to 8 ticks to reach the weak charger 3 blocks out.
        int t = 0;
        while (!weak.m_21023_(dread) && t++ < 8) w.tick();
        // The amplifier is kept as set. The 100-tick duration has lost only the few ticks since
        // the effect was applied.
        assertEquals(1, weak.m_21124_(dread).m_19564_());
        assertTrue(weak.m_21124_(dread).m_19557_() > 90);
        // The fear source is the pulse's owner, not the pulse.
        assertEquals(w.player.m_20148_(), DreadEffect.getFearSource(weak).m_20148_());

        // Cured and put just beyond the ring, it is not dreaded again when the ring passes it.
        weak.m_21195_(dread);
        weak.m_6034_(5.5, 0, 0);
        // 10 ticks later the pulse is gone, and nothing was dreaded again, the owner included.
        w.tick(10);
        assertTrue(pulse.m_213877_());
        for (LivingEntity spared : new LivingEntity[] {weak, strong, immune, far, w.player}) {
            assertFalse(spared.m_21023_(dread), spared.toString());
        }
    }
}
