package net.dalsario.roacw.entity.projectile.plague_cloud;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A plague cloud with no state of its own; the cloud shows through plague particles, so its
 * renderer draws nothing.
 */
public class PlagueCloudEntity extends Entity {
    public PlagueCloudEntity(EntityType<? extends PlagueCloudEntity> type, Level level) {
        super(type, level);
    }

    /**
     * This entity has no synced data and saves and reads nothing. A reloaded cloud comes back with
     * only the base entity state.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
