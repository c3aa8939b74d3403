/*
 * Checks items that come with preset spells. The first test builds a fresh stack of each listed
 * item and compares its spell container slot by slot with the expected spells and levels. It
 * expects every slot locked and a slot count equal to the number of presets. The second test gives
 * a Phaseslayer a container holding a different spell and reruns the preset initialization,
 * expecting the existing container to be kept. It then holds the blade and reads the player's
 * attribute totals, and finally empties the hand to see the bonus go.
 */
package net.dalsario.roacw.weapons;

import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import java.util.List;
import java.util.Map;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.acetheeldritchking.cataclysm_spellbooks.registries.SpellRegistries;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Job H1: the staves and spell blades are made holding their locked preset spells, and give their tiers when held. */
class PresetStavesTest {
    /**
     * One expected slot; the spell stays a RegistryObject and is resolved with get() only after
     * boot has filled the registries.
     */
    record Preset(RegistryObject<AbstractSpell> spell, int level) {}

    @Test
    void eachStaffIsMadeWithItsPresetSpellsAtTheirLevels() {
        // Booted only so the registries are filled; the world itself is not used.
        GameHost.boot().newWorld();
        // Map.of has no iteration order, but each item is checked on its own; the list order is
        // the expected slot order.
        Map<RegistryObject<Item>, List<Preset>> presets = Map.of(
                ROACWItemRegistry.BELLADONNA_SPIRIT_STAFF, List.of(new Preset(ROACWSpellRegistry.SUMMON_BELLADONNA_SPIRIT, 5)),
                ROACWItemRegistry.CORVID_HARBINGER_STAFF, List.of(new Preset(ROACWSpellRegistry.SUMMON_DARK_RAVEN, 5)),
                ROACWItemRegistry.DEFILED_GREATSWORD, List.of(new Preset(SpellRegistry.FLAMING_STRIKE_SPELL, 5)),
                ROACWItemRegistry.ENDO_HYDRA_STAFF, List.of(new Preset(ROACWSpellRegistry.SUMMON_ENDO_HYDRA, 3)),
                ROACWItemRegistry.MURASAMA_BLADE, List.of(new Preset(SpellRegistries.QUICK_STRIKE, 5), new Preset(ROACWSpellRegistry.FINAL_REND, 1)),
                ROACWItemRegistry.PHASEBLADE, List.of(new Preset(SpellRegistries.QUICK_STRIKE, 8)),
                ROACWItemRegistry.PHASESLAYER, List.of(new Preset(SpellRegistries.QUICK_STRIKE, 8)));
        presets.forEach((item, spells) -> {
            // A fresh stack must already carry a container, with no explicit initialization call.
            ISpellContainer container = ISpellContainer.get(new ItemStack(item.get()));
            assertNotNull(container, item.getId().toString());
            // Exactly as many slots as presets, so a preset item has no free slot.
            assertEquals(spells.size(), container.getMaxSpellCount(), item.getId().toString());
            for (int i = 0; i < spells.size(); i++) {
                // Spells are compared by identity, since registry entries are single instances.
                assertSame(spells.get(i).spell().get(), container.getSpellAtIndex(i).getSpell(), item.getId() + " slot " + i);
                assertEquals(spells.get(i).level(), container.getSpellAtIndex(i).getLevel(), item.getId() + " slot " + i);
                // Every preset slot is locked.
                assertTrue(container.getSpellAtIndex(i).isLocked());
            }
        });
    }

    @Test
    void aStackThatHoldsSpellsKeepsThemAndTheHeldBladeGivesItsTier() {
        GameHost.World w = GameHost.boot().newWorld();
        ItemStack blade = new ItemStack(ROACWItemRegistry.PHASESLAYER.get());
        // Three slots holding Final Rend at level 2, unlocked, which differs in count, spell and
        // level from the Phaseslayer preset of one Quick Strike at level 8.
        ISpellContainerMutable changed = ISpellContainer.create(3, true, false).mutableCopy();
        changed.addSpell(ROACWSpellRegistry.FINAL_REND.get(), 2, false);
        ISpellContainer.set(blade, changed.toImmutable());
        ((IPresetSpellContainer) blade.m_41720_()).initializeSpellContainer(blade);
        // After initialization the container keeps three slots with Final Rend at level 2, so
        // existing contents are not overwritten by the preset.
        ISpellContainer kept = ISpellContainer.get(blade);
        assertEquals(3, kept.getMaxSpellCount());
        assertSame(ROACWSpellRegistry.FINAL_REND.get(), kept.getSpellAtIndex(0).getSpell());
        assertEquals(2, kept.getSpellAtIndex(0).getLevel());

        // Phaseslayer tier: +11 attack damage, -2.6 attack speed, +15% technomancy power.
        w.player.m_8061_(EquipmentSlot.MAINHAND, blade);
        // The tick applies the held item's attribute modifiers before they are read.
        w.tick();
        // Base attack damage 1 plus the tier's 11 gives 12.
        assertEquals(1 + 11, w.player.m_21133_(Attributes.f_22281_), 1e-6);
        // Base attack speed 4 minus 2.6 gives 1.4.
        assertEquals(4 - 2.6, w.player.m_21133_(Attributes.f_22283_), 1e-6);
        // The 15% acts as a multiplier on a base of 1.0, giving 1.15.
        assertEquals(1.15, w.player.m_21133_(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER.get()), 1e-6);
        w.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        w.tick();
        // With the hand emptied and a tick run, the power returns to its base of 1.0, so the bonus
        // only lasts while the blade is held.
        assertEquals(1.0, w.player.m_21133_(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER.get()), 1e-6);
    }
}
