/*
 * Collects shared StaffTier constants that item classes can reference; each tier is built once,
 * when the class loads.
 */
package net.dalsario.roacw.items.weapons;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.StaffTier;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Attack damage, attack speed and the school power each staff or spell blade grants in the main
 * hand; the power matches the school of its preset spells.
 */
public class ROACWWeaponTiers {
    /**
     * Every modifier here multiplies the attribute's base value, so 0.15 adds 15% of the base: a
     * base power of 1.0 becomes 1.15.
     */
    private static final AttributeModifier.Operation BASE = AttributeModifier.Operation.MULTIPLY_BASE;

    /**
     * The first three tiers share an attack speed of -3 and a 0.15 power bonus, with damage of 4
     * or 5.
     */
    public static final StaffTier BELLADONNA_STAFF = new StaffTier(4, -3, new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER, 0.15, BASE));
    public static final StaffTier CORVID_HARBINGER = new StaffTier(5, -3, new AttributeContainer(AttributeRegistry.ELDRITCH_SPELL_POWER, 0.15, BASE));
    public static final StaffTier ENDO_HYDRA = new StaffTier(5, -3, new AttributeContainer(AttributeRegistry.ICE_SPELL_POWER, 0.15, BASE));
    /**
     * This tier trades a smaller 0.10 fire bonus for the highest damage here, 12.
     */
    public static final StaffTier DEFILED_GREATSWORD = new StaffTier(12, -3, new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.10, BASE));
    /**
     * The last three use the Cataclysm Spellbooks technomancy attribute, with faster speeds from
     * -2.2 to -2.6.
     */
    public static final StaffTier MURASAMABLADE = new StaffTier(10, -2.2F, new AttributeContainer(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER, 0.10, BASE));
    public static final StaffTier PHASEBLADE = new StaffTier(8, -2.4F, new AttributeContainer(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER, 0.10, BASE));
    public static final StaffTier PHASESLAYER = new StaffTier(11, -2.6F, new AttributeContainer(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER, 0.15, BASE));
}
