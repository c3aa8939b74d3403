// Stand-in for Minecraft's WorldGenLevel: the level a structure piece places into.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface WorldGenLevel extends ServerLevelAccessor {
    BlockEntity m_7702_(BlockPos pos);
}
