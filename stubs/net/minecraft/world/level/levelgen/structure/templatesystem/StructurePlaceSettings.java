// Stand-in for Minecraft's StructurePlaceSettings: how a template is turned and mirrored when placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    /** Quarter turns clockwise (0-3) about the template origin. */
    public int rotation;
    /** Mirrors the template's z axis (front/back) before turning. */
    public boolean mirror;
}
