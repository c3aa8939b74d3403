// Stand-in for Minecraft's DamageType: a kind of damage (its death message id), registered by id.
package net.minecraft.world.damagesource;

/**
 * Only the message id; Minecraft's record also holds scaling, exhaustion and effects.
 */
public record DamageType(String msgId) {}
