// Stand-in for Minecraft's MobSpawnType: why a mob was spawned (handed to finalizeSpawn).
package net.minecraft.world.entity;

/**
 * Vanilla has more reasons, such as NATURAL and SPAWNER.
 */
public enum MobSpawnType { SPAWN_EGG, MOB_SUMMONED }
