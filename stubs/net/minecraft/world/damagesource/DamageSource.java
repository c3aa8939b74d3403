// Stand-in for Minecraft's DamageSource: a damage type with its causing and direct entities; tags answered by the type.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }
    public DamageSource(DamageType type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(DamageType type) { this(type, null, null); }

    /** getEntity: the entity responsible (owner of a projectile) */
    @Nullable public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity: the entity that touched the victim */
    @Nullable public Entity m_7640_() { return directEntity; }
    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, type); }

    public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
