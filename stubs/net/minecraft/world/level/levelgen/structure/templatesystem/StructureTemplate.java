// Stand-in for Minecraft's StructureTemplate: the chests a template places, at template-relative positions.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class StructureTemplate {
    public final List<BlockPos> chests = new ArrayList<>();

    /** calculateRelativePosition: a template position mirrored and turned by the settings. */
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = settings.mirror ? -pos.m_123343_() : pos.m_123343_();
        for (int i = 0; i < (settings.rotation & 3); i++) { int t = x; x = -z; z = t; }
        return new BlockPos(x, y, z);
    }
}
