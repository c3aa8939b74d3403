// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to a mob's finalizeSpawn (nothing reads it).
package net.minecraft.world;

public class DifficultyInstance { }
