// Stand-in for Minecraft's EntityType: factory and size of an entity kind; registered vanilla kinds.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

/**
 * Keeps only a factory, a size and a name for each kind of entity. Unlike Minecraft, m_20704_
 * drops the mob category it is given, and only four vanilla kinds are registered.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0F, 0F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", Builder.<SmallFireball>m_20704_(SmallFireball::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    /** PLAYER: players are made by the host (ServerPlayer / LocalPlayer), never by this factory. */
    public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    static { net.minecraft.world.entity.ai.attributes.DefaultAttributes.put(f_20532_, Player.m_36340_().m_22265_()); }

    private final EntityFactory<T> factory;
    public final float width, height;
    private final String name;

    private EntityType(Builder<T> b, String name) { factory = b.factory; width = b.width; height = b.height; this.name = name; }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.m_122961_(BuiltInRegistries.ENTITY_TYPE, name, builder.m_20712_(name));
    }

    @Nullable public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.isIn(tag, this); }
    @Nullable public ResourceLocation id() { return BuiltInRegistries.ENTITY_TYPE.containsValue(this) ? BuiltInRegistries.ENTITY_TYPE.m_7981_(this) : null; }
    public String m_20675_() { ResourceLocation id = id(); return id == null ? "entity." + name : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); }
    /** getDefaultLootTable: <ns>:entities/<path>. */
    public ResourceLocation m_20677_() { ResourceLocation id = id(); return id == null ? null : new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_()); }
    @Override public String toString() { ResourceLocation id = id(); return id == null ? name : id.toString(); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(this, name); }
    }
}
