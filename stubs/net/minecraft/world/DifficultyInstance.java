// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to a mob's finalizeSpawn.
package net.minecraft.world;

public class DifficultyInstance {
    public final float effectiveDifficulty;
    public DifficultyInstance(float effectiveDifficulty) { this.effectiveDifficulty = effectiveDifficulty; }
}
