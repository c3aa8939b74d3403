/*
 * Checks the Summon Virili spell end to end. With +0.5 nature spell power, one cast spawns a
 * single Virili two blocks above the caster. It is scaled by spell power, owned by the caster and
 * tagged as a plague summon, and the cast costs about 70 mana. That cast leaves a recast pending
 * with no cooldown yet. The caster then leaves and a new player object rejoins, and its fresh cast
 * replaces the old Virili instead of adding a second one. Last, the rejoined player's recast
 * removes the replacement, clears the recast and starts the 240-second cooldown.
 */
package net.dalsario.roacw.plaguesummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.List;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.items.curios.alchemical_decanter.AlchemicalDecanterEvents;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job E1: Summon Virili spawns the Virili above the caster, scaled by spell power; the recast ends it. */
class SummonViriliSpellTest {
    @Test
    void castSpawnsScaledViriliAboveCasterAndRecastEndsIt() {
        GameHost.World w = Play.world();
        ServerPlayer p = w.player;
        // Adding 0.5 takes nature power to 1.5. The bonus factor is then 1 + 0.5 × 0.5 = 1.25, and
        // 4 × 1.25 gives the expected 5.
        p.m_21051_(AttributeRegistry.NATURE_SPELL_POWER.get()).m_22118_(new AttributeModifier("nature", 0.5, AttributeModifier.Operation.ADDITION));
        MagicData data = MagicData.getPlayerMagicData(p);
        // Mana is read before the cast so the spell's cost can be measured afterwards.
        float mana = data.getMana();
        AbstractSpell spell = ROACWSpellRegistry.SUMMON_VIRILI.get();

        cast(w, spell, 1);
        List<ViriliEntity> summoned = all(w, ViriliEntity.class);
        assertEquals(1, summoned.size());
        ViriliEntity virili = summoned.get(0);
        // spell power 4 x nature bonus (1 + (1.5 - 1) x 0.5) = 5
        assertEquals(5.0F, virili.getSpellPower(), 1e-5);
        assertEquals(110.0, virili.m_21233_(), 1e-4); // 100 x (1 + 0.1 x (5 - 4))
        // Current health equals the scaled maximum, so the Virili starts at full health.
        assertEquals(110.0F, virili.m_21223_(), 1e-4);
        assertEquals(37.5, virili.m_21133_(Attributes.f_22281_), 1e-4); // 30 x 5 / 4
        // The Virili spawns straight above the caster: same X, two blocks higher.
        assertEquals(p.m_20186_() + 2, virili.m_20186_(), 1e-6);
        assertEquals(p.m_20185_(), virili.m_20185_(), 1e-6);
        assertEquals(p.m_20148_(), virili.getOwnerUUID());
        assertTrue(virili.m_19880_().contains(AlchemicalDecanterEvents.PLAGUE_SUMMON_TAG));
        assertEquals(mana - 70, data.getMana(), 1.0); // regen may add a little
        // After the first cast a recast is pending and no cooldown has started.
        assertTrue(data.getPlayerRecasts().hasRecastForSpell(spell));
        assertEquals(0, data.getCooldownTicks(spell.getSpellId()));

        // Rejoined (no recast pending), the caster casts again: the new Virili replaces the old one.
        w.server.m_6846_().remove(p);
        // A new ServerPlayer with the same name gets its own magic data, so no recast is pending
        // and the next cast is a fresh summon.
        ServerPlayer rejoined = new ServerPlayer(w.server, w.level, p.name());
        w.server.m_6846_().placeNewPlayer(rejoined);
        assertTrue(spell.attemptInitiateCast(w.level, 1, rejoined, CastSource.SPELLBOOK, true));
        // Ticks run through the whole cast time so the summon finishes.
        w.tick(spell.getCastTime(1));
        assertTrue(virili.m_213877_());
        ViriliEntity replacement = all(w, ViriliEntity.class).get(0);
        assertNotSame(virili, replacement);
        // Only the replacement remains in the world.
        assertEquals(1, all(w, ViriliEntity.class).size());

        // The recast is instant and free and dismisses the Virili; then the cooldown starts.
        MagicData rejoinedData = MagicData.getPlayerMagicData(rejoined);
        assertTrue(spell.attemptInitiateCast(w.level, 1, rejoined, CastSource.SPELLBOOK, true));
        assertTrue(replacement.m_213877_());
        assertFalse(rejoinedData.getPlayerRecasts().hasRecastForSpell(spell));
        // Worked number: 240 seconds × 20 ticks = 4800 ticks, set only once the recast has
        // dismissed the Virili.
        assertEquals(240 * 20, rejoinedData.getCooldownTicks(spell.getSpellId()));
    }
}
