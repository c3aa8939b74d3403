// Stand-in for Minecraft's ServerLevelAccessor: a level view that can reach its ServerLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    ServerLevel m_6018_();
}
