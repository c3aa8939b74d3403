// Stand-in for Iron's Spells' SpellRarity: the rarity tiers of spells.
package io.redspace.ironsspellbooks.api.spells;

/**
 * Iron's Spells also has COMMON and UNCOMMON.
 */
public enum SpellRarity { RARE, EPIC, LEGENDARY }
