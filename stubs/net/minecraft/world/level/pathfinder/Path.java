// Stand-in for Minecraft's Path: a straight-line route to one target block (no path finding here).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final BlockPos target;
    public Path(BlockPos target) { this.target = target; }
    /** The point the mob heads for: the bottom centre of the target block. */
    public Vec3 end() { return new Vec3(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5); }
}
