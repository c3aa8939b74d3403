/*
 * Adds a tilt flag and a scale to the rising-and-sinking shards. Both are kept in synced entity
 * data, so a change made on the server reaches clients. They are also saved and loaded under the
 * "Tilted" and "Scale" tags.
 */
package net.dalsario.roacw.entity.spells.impaling_column;

import net.dalsario.roacw.entity.spells.earthly_virtue.EarthlyVirtueShards;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Shards that rise and sink like the Earthly Virtue ones; tilt and scale come with the entity's
 * data ("Tilted", "Scale") and are synced so the client draws them.
 */
public class ImpalingColumnShards extends EarthlyVirtueShards {
    /**
     * Both accessors are defined against this class, so they follow the parent's data entries in
     * the synced order.
     */
    private static final EntityDataAccessor<Boolean> DATA_TILTED = SynchedEntityData.m_135353_(ImpalingColumnShards.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_SCALE = SynchedEntityData.m_135353_(ImpalingColumnShards.class, EntityDataSerializers.f_135029_);

    public ImpalingColumnShards(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isTilted() {
        return this.m_20088_().m_135370_(DATA_TILTED);
    }

    public float getScale() {
        return this.m_20088_().m_135370_(DATA_SCALE);
    }

    /**
     * Replaces the parent's empty definer without calling it, and sets the defaults: untilted,
     * with a scale of 1.0.
     */
    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(DATA_TILTED, false);
        this.m_20088_().m_135372_(DATA_SCALE, 1.0F);
    }

    /**
     * When "Tilted" is missing, the tag reads false. "Scale" is read only if present, so a tag
     * without it keeps the current value, 1.0 for a new entity.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.m_20088_().m_135381_(DATA_TILTED, tag.m_128471_("Tilted"));
        if (tag.m_128441_("Scale")) {
            this.m_20088_().m_135381_(DATA_SCALE, tag.m_128457_("Scale"));
        }
    }

    /**
     * Writes both values every time, so a saved entity always loads back with both set.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Tilted", isTilted());
        tag.m_128350_("Scale", getScale());
    }
}
