/*
 * Equips curios in their slots and checks each modifier by comparing attribute values with base
 * values, then takes items off and checks the values fall back. assertRaised expects value = base
 * * (1 + share). A share of 0 therefore asserts that no modifier is left, and shares from several
 * worn items are summed before multiplying. Max mana is compared with its reading before anything
 * was worn, as a flat +500.
 */
package net.dalsario.roacw.curios;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.curios.Wear.*;
import static org.junit.jupiter.api.Assertions.*;

import com.gametechbc.spelllib.init.GSLAttributeRegistry;
import dev.shadowsoffire.attributeslib.api.ALObjects;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import java.util.function.Supplier;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Jobs I1 and I2: worn curios change the wearer's attributes by their modifiers and lose them when taken off. */
class WornStatsTest {
    /**
     * For example, a base of 1 with share 0.25 must read 1.25, within 1e-9; the attribute's
     * description id serves as the failure message.
     */
    private static void assertRaised(GameHost.World w, Supplier<? extends Attribute> a, double share) {
        assertEquals(base(w.player, a) * (1 + share), value(w.player, a), 1e-9, a.get().m_22087_());
    }

    @Test
    void auricCodexInTheSpellbookSlotRaisesSchoolPowersAndMana() {
        GameHost.World w = world();
        double mana = value(w.player, AttributeRegistry.MAX_MANA);
        var book = put(w, "spellbook", 0, ROACWItemRegistry.AURIC_CODEX);
        // In the spellbook slot the codex also works as a spellbook that holds 15 spells.
        assertEquals(15, ISpellContainer.get(book).getMaxSpellCount());
        assertRaised(w, AttributeRegistry.FIRE_SPELL_POWER, 0.15);
        assertRaised(w, AttributeRegistry.LIGHTNING_SPELL_POWER, 0.15);
        assertRaised(w, CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER, 0.15);
        assertEquals(mana + 500, value(w.player, AttributeRegistry.MAX_MANA), 1e-9);

        put(w, "spellbook", 0, null);
        // A share of 0 here means fire spell power is back at its base value.
        assertRaised(w, AttributeRegistry.FIRE_SPELL_POWER, 0);
        assertEquals(mana, value(w.player, AttributeRegistry.MAX_MANA), 1e-9);
    }

    @Test
    void artifactQuiverAndTalismanAddTheirModifiersWhileWorn() {
        GameHost.World w = world();
        double mana = value(w.player, AttributeRegistry.MAX_MANA);
        put(w, "charm", 0, ROACWItemRegistry.ELDRITCH_SOUL_ARTIFACT);
        put(w, "back", 0, ROACWItemRegistry.ELEMENTAL_QUIVER);
        put(w, "necklace", 0, ROACWItemRegistry.ETHEREAL_TALISMAN);

        assertRaised(w, () -> Attributes.f_22283_, 0.3);
        // Two worn items add 0.15 and 0.30, summed to 0.45; when the quiver comes off, 0.15
        // remains.
        assertRaised(w, ALObjects.Attributes.ARROW_DAMAGE, 0.15 + 0.30);
        assertRaised(w, GSLAttributeRegistry.MAGIC_PROJECTILE_DAMAGE, 0.15);
        assertRaised(w, AttributeRegistry.MANA_REGEN, 0.2);
        assertRaised(w, AttributeRegistry.SUMMON_DAMAGE, 0.25);
        // A share of 1 means arrow velocity is doubled.
        assertRaised(w, ALObjects.Attributes.ARROW_VELOCITY, 1);
        assertRaised(w, ALObjects.Attributes.DRAW_SPEED, 0.5);
        assertRaised(w, AttributeRegistry.SPELL_POWER, 0.25);
        assertRaised(w, GSLAttributeRegistry.SPELL_CRIT_CHANCE, 0.25);
        // Mana returns to its starting value only once all three items are off.
        assertEquals(mana + 500, value(w.player, AttributeRegistry.MAX_MANA), 1e-9);

        put(w, "back", 0, null);
        assertRaised(w, ALObjects.Attributes.ARROW_DAMAGE, 0.15);
        assertRaised(w, ALObjects.Attributes.ARROW_VELOCITY, 0);
        put(w, "necklace", 0, null);
        put(w, "charm", 0, null);
        assertRaised(w, () -> Attributes.f_22283_, 0);
        assertEquals(mana, value(w.player, AttributeRegistry.MAX_MANA), 1e-9);
    }
}
