// Stand-in for Minecraft's ChunkGenerator: handed to structure pieces while they are placed; holds nothing here.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
