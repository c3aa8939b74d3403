/*
 * Implements Tier as an enum whose constants carry their stats as fields, returned by the
 * interface getters.
 */
package net.dalsario.roacw.items.weapons;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Tiers for the mod's plain vanilla-style swords.
 */
public enum ROACWVanillaWeaponTiers implements Tier {
    // Netherite's durability, speed and level with a higher damage bonus; repaired with netherite ingots.
    HIGH_RULER_SWORD(2031, 9.0F, 7.0F, 4, 15);

    private final int uses, level, enchantmentValue;
    private final float speed, damageBonus;

    /**
     * The argument order is uses, speed, damage bonus, level and enchantment value, which differs
     * from the order of the field declarations, so a new constant must follow this order.
     */
    ROACWVanillaWeaponTiers(int uses, float speed, float damageBonus, int level, int enchantmentValue) {
        this.uses = uses;
        this.speed = speed;
        this.damageBonus = damageBonus;
        this.level = level;
        this.enchantmentValue = enchantmentValue;
    }

    @Override public int m_6609_() { return uses; }
    @Override public float m_6624_() { return speed; }
    @Override public float m_6631_() { return damageBonus; }
    @Override public int m_6604_() { return level; }
    @Override public int m_6601_() { return enchantmentValue; }
    /**
     * Builds a new Ingredient on each call rather than storing one.
     */
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(Items.f_42418_); }
}
