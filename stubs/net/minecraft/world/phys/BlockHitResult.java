// Stand-in for Minecraft's BlockHitResult: a hit on a block (or a miss along a ray).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;
    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) { super(location); this.pos = pos; this.miss = miss; }
    public static BlockHitResult miss(Vec3 location) { return new BlockHitResult(location, BlockPos.m_274446_(location), true); }
    public BlockPos m_82425_() { return pos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
