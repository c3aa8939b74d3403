package net.dalsario.roacw.mobs;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSPotionEffectRegistry;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.spells.final_rend.FinalRendAoE;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job G4: a Final Rend cast puts its area ahead of the caster, which disables the mobs in it, once. */
class FinalRendTest {
    @Test
    void castDisablesTheMobsInItsAreaOnceAndSparesTheCaster() {
        GameHost.World w = world();
        MobEffect disabled = CSPotionEffectRegistry.DISABLED_EFFECT.get();
        // The player faces +Z: the rend is centred 3 blocks ahead, radius 3.
        EarthenPaladinEntity ahead = spawn(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 1, 5);
        // (1, 5) is about 2.24 from the rend's centre (0, 3), inside radius 3. (0, -3) is 6 away.
        EarthenPaladinEntity behind = spawn(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 0, -3);
        AbstractSpell spell = ROACWSpellRegistry.FINAL_REND.get();
        MagicData magic = MagicData.getPlayerMagicData(w.player);
        float mana = magic.getMana();
        // A level 1 cast from a sword costs 60 mana.
        assertTrue(spell.attemptInitiateCast(w.level, 1, w.player, CastSource.SWORD, true));
        assertEquals(mana - 60, magic.getMana(), 1e-3);
        FinalRendAoE rend = all(w, FinalRendAoE.class).get(0);
        assertEquals(3.0, rend.m_20189_(), 1e-6);
        w.tick();
        // Disabled for 3 (spell power) seconds, from the rend's first tick.
        assertEquals(60, ahead.m_21124_(disabled).m_19557_(), 1);
        assertFalse(behind.m_21023_(disabled));
        assertFalse(w.player.m_21023_(disabled));
        // Once: cured, it is not disabled again while the rend lasts; then the rend is gone.
        ahead.m_21195_(disabled);
        // Within 8 more ticks the rend is gone without disabling the cured mob again.
        w.tick(8);
        assertFalse(ahead.m_21023_(disabled));
        assertTrue(rend.m_213877_());
    }
}
