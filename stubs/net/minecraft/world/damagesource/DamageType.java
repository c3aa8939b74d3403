// Stand-in for Minecraft's DamageType: a kind of damage (death message id and hunger cost), registered by id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {}
