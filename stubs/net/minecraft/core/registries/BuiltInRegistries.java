// Stand-in for Minecraft's BuiltInRegistries: the game registries (ForgeRegistries views the same objects).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null), f_256894_ = SOUND_EVENT;
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT, null), f_256974_ = MOB_EFFECT;
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE, null), f_256951_ = ATTRIBUTE;
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE, null), f_257034_ = PARTICLE_TYPE;
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", "pig"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("minecraft", "air")), f_257033_ = ITEM;
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(Registries.RECIPE_SERIALIZER, null), f_256769_ = RECIPE_SERIALIZER;
}
