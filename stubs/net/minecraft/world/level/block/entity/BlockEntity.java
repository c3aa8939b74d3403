// Stand-in for Minecraft's BlockEntity: data attached to a block position in a level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    public final BlockPos pos;
    public final BlockState state;
    public Level level;
    /** How often setChanged was called (the host and tests can see the block entity was modified). */
    public int changeCount;
    protected BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }
    public void m_6596_() { changeCount++; }
}
