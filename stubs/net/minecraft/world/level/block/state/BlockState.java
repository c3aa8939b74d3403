// Stand-in for Minecraft's BlockState: solid ground or air (the level is a flat plane at y=0).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState(false), GROUND = new BlockState(true);
    private final boolean solid;
    private BlockState(boolean solid) { this.solid = solid; }
    /** isRedstoneConductor: a full solid block. */
    public boolean m_60804_(Level level, BlockPos pos) { return solid; }
    public VoxelShape m_60812_(Level level, BlockPos pos) { return solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
}
