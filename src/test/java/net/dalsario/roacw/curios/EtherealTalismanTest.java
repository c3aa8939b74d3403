/*
 * Checks the ethereal talisman's two effects on a player whose mana regeneration is off: spell
 * damage scaled by the caster's mana, and a delayed mana reward for kills. strike stands a fresh
 * target 2 blocks ahead with a set health, casts flaming strike at level 1 and removes the target.
 * It returns the target so its health can still be read. The second test shows both effects stop
 * once the necklace slot is emptied, including a reward already earned.
 */
package net.dalsario.roacw.curios;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.curios.Wear.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job I4: spell damage x (1 + 0.5 x mana fraction) while the talisman is worn; +20 mana per kill, paid 5 ticks later. */
class EtherealTalismanTest {
    private static GameHost.World wearer() {
        GameHost.World w = world();
        put(w, "necklace", 0, ROACWItemRegistry.ETHEREAL_TALISMAN);
        w.player.m_21051_(AttributeRegistry.MANA_REGEN.get()).m_22100_(0); // mana moves only by casts and rewards
        return w;
    }

    /** Casts the strike at a fresh target standing in front with the given health; returns it. */
    private static ServerPlayer strike(GameHost.World w, float health) {
        ServerPlayer t = target(w, 0, 0, 2);
        t.m_21153_(health);
        assertTrue(SpellRegistry.FLAMING_STRIKE_SPELL.get().attemptInitiateCast(w.level, 1, w.player, CastSource.SPELLBOOK, false));
        t.m_146870_();
        return t;
    }

    @Test
    void spellDamageGrowsWithManaAndKillsPayMana() {
        GameHost.World w = wearer();
        MagicData data = MagicData.getPlayerMagicData(w.player);
        double max = value(w.player, AttributeRegistry.MAX_MANA);
        data.setMana(300);
        float power = SpellRegistry.FLAMING_STRIKE_SPELL.get().getSpellPower(1, w.player);
        ServerPlayer hit = strike(w, 20);
        // The mana fraction is taken after the cast's own cost is paid. With a max of 1000 and a
        // cost of 40, for example, it is 260 / 1000 = 0.26, so the damage is power × 1.13.
        double fraction = (300 - SpellRegistry.FLAMING_STRIKE_SPELL.get().getManaCost(1)) / max;
        assertEquals(20 - power * (1 + 0.5 * fraction), hit.m_21223_(), 1e-4);

        // Health 1 makes the strike a kill, which queues the reward.
        strike(w, 1);
        float afterKill = data.getMana();
        w.tick(5);
        assertEquals(afterKill, data.getMana(), 1e-4, "not paid yet");
        // The sixth tick after the kill pays exactly 20.
        w.tick();
        assertEquals(afterKill + 20, data.getMana(), 1e-4);
        assertEquals(afterKill + 20, MagicData.getPlayerMagicData(w.localPlayer).getMana(), 1e-4, "synced to the client");
    }

    @Test
    void withoutTheTalismanDamageIsPlainAndQueuedRewardsAreForfeited() {
        GameHost.World w = wearer();
        MagicData data = MagicData.getPlayerMagicData(w.player);
        data.setMana(300);
        strike(w, 1);
        float afterKill = data.getMana();
        // Empties the slot before the reward is due; ten ticks pass the payment tick and no mana
        // arrives.
        put(w, "necklace", 0, null);
        w.tick(10);
        assertEquals(afterKill, data.getMana(), 1e-4);

        float power = SpellRegistry.FLAMING_STRIKE_SPELL.get().getSpellPower(1, w.player);
        // Without the talisman, the damage equals the spell power with no mana scaling.
        assertEquals(20 - power, strike(w, 20).m_21223_(), 1e-4);
    }
}
