// Stand-in for Minecraft's ChunkPos: a 16x16 column coordinate (handed to structure pieces; nothing reads it).
package net.minecraft.world.level;

public class ChunkPos {
    /**
     * Both coordinates are dropped; Minecraft's ChunkPos keeps x and z.
     */
    public ChunkPos(int x, int z) { }
}
