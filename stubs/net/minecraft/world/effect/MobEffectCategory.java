// Stand-in for Minecraft's MobEffectCategory: beneficial or harmful.
package net.minecraft.world.effect;

/**
 * Lacks vanilla's NEUTRAL category.
 */
public enum MobEffectCategory { BENEFICIAL, HARMFUL }
