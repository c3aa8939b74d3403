// Stand-in for Minecraft's StructureManager: handed to structure pieces while they are placed; holds nothing here.
package net.minecraft.world.level;

public class StructureManager {
}
