// Stand-in for Minecraft's BlockEntity: data attached to a block position in a level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    public final BlockPos pos;
    /**
     * The state is dropped; Minecraft's BlockEntity keeps it.
     */
    protected BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; }
    /** setChanged: marks it for saving (not modelled). */
    public void m_6596_() { }
}
