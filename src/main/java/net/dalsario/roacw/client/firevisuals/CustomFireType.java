package net.dalsario.roacw.client.firevisuals;

import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Description of one "on fire" visual applied to entities matching a condition:
 * which block-atlas sprites to draw for the front and back flame layers, how to
 * tint them, the first-person overlay alpha, the world flame scale and whether
 * it also shows while the entity burns from vanilla fire.
 *
 * <p>{@link Builder#condition(Predicate)} is the general form;
 * {@link Builder#effect(Supplier)} is sugar for the common case of burning while
 * a single effect is active.</p>
 *
 * <p>Instances are immutable and built via {@link Builder}.</p>
 */
public final class CustomFireType {
    private final ResourceLocation id;
    private final Predicate<LivingEntity> condition;
    private final Material frontMaterial;
    private final Material backMaterial;
    private final float red;
    private final float green;
    private final float blue;
    private final float overlayAlpha;
    private final float worldScale;
    private final boolean showWithVanillaFire;

    private CustomFireType(Builder builder) {
        this.id = builder.id;
        // build() fails fast when a condition or a texture is missing, and the message names the
        // type's id.
        this.condition = Objects.requireNonNull(builder.condition, "Fire type '" + builder.id + "' needs an effect() or condition()");
        ResourceLocation front = Objects.requireNonNull(builder.frontTexture, "Fire type '" + builder.id + "' needs a texture()");
        // With no back texture set, the back layer and the overlay reuse the front sprite.
        ResourceLocation back = builder.backTexture != null ? builder.backTexture : front;
        this.frontMaterial = new Material(InventoryMenu.f_39692_, front);
        this.backMaterial = new Material(InventoryMenu.f_39692_, back);
        this.red = builder.red;
        this.green = builder.green;
        this.blue = builder.blue;
        this.overlayAlpha = builder.overlayAlpha;
        this.worldScale = builder.worldScale;
        this.showWithVanillaFire = builder.showWithVanillaFire;
    }

    public static Builder builder(ResourceLocation id) {
        return new Builder(id);
    }

    public ResourceLocation id() {
        return id;
    }

    /**
     * Whether this fire type should render on the given entity right now.
     */
    public boolean appliesTo(LivingEntity entity) {
        return condition.test(entity);
    }

    /**
     * Presence check for a {@link MobEffect}. The local player reads their own
     * effect list; every other entity is looked up in {@link ClientFireEffectCache}.
     */
    static boolean hasEffectSynced(LivingEntity entity, MobEffect effect) {
        // Only the local player's own effect list is read directly. Every other entity depends on
        // ClientFireEffectCache being kept up to date.
        if (entity == Minecraft.m_91087_().f_91074_) {
            return entity.m_21023_(effect);
        }
        ResourceLocation effectId = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        // An effect that is not registered has no key, so it never counts as present.
        return effectId != null && ClientFireEffectCache.has(entity.m_19879_(), effectId);
    }

    public TextureAtlasSprite frontSprite() {
        // Looked up on every call against the block atlas, so a texture reload is picked up
        // automatically.
        return frontMaterial.m_119204_();
    }

    public TextureAtlasSprite backSprite() {
        return backMaterial.m_119204_();
    }

    public float red() {
        return red;
    }

    public float green() {
        return green;
    }

    public float blue() {
        return blue;
    }

    public float overlayAlpha() {
        return overlayAlpha;
    }

    public float worldScale() {
        return worldScale;
    }

    public boolean showWithVanillaFire() {
        return showWithVanillaFire;
    }

    public static final class Builder {
        private final ResourceLocation id;
        private Predicate<LivingEntity> condition;
        private ResourceLocation frontTexture;
        private ResourceLocation backTexture;
        private float red = 1.0F;
        private float green = 1.0F;
        private float blue = 1.0F;
        /**
         * Defaults are an overlay alpha of 0.9, a world scale of 1.4 (multiplied by entity width),
         * a white tint, and no showing alongside vanilla fire.
         */
        private float overlayAlpha = 0.9F;
        private float worldScale = 1.4F;
        private boolean showWithVanillaFire = false;

        private Builder(ResourceLocation id) {
            this.id = Objects.requireNonNull(id, "id");
        }

        /**
         * Sugar for the common case: burn exactly while {@code effect} is active.
         * The supplier is only resolved when the condition is tested.
         * Shorthand for {@code condition(entity -> CustomFireType.hasEffectSynced(entity, effect.get()))}.
         */
        public Builder effect(Supplier<? extends MobEffect> effect) {
            Objects.requireNonNull(effect, "effect");
            // Replaces any earlier condition(). Whichever of effect() or condition() is called
            // last wins.
            this.condition = entity -> CustomFireType.hasEffectSynced(entity, effect.get());
            return this;
        }

        /**
         * General form: burn exactly while {@code condition} returns true.
         */
        public Builder condition(Predicate<LivingEntity> condition) {
            this.condition = Objects.requireNonNull(condition, "condition");
            return this;
        }

        /**
         * The block-atlas sprite for the front flame layer, and for the back layer too
         * unless {@link #backTexture} is also set.
         */
        public Builder texture(ResourceLocation texture) {
            this.frontTexture = Objects.requireNonNull(texture, "texture");
            return this;
        }

        /**
         * A different block-atlas sprite for the back flame layer; it is also the
         * sprite used for the first-person overlay.
         */
        public Builder backTexture(ResourceLocation texture) {
            this.backTexture = Objects.requireNonNull(texture, "texture");
            return this;
        }

        /**
         * Multiplies the sprite's own colors on both the world flame and the
         * first-person overlay. The default (1,1,1) leaves sprites untouched.
         */
        public Builder tint(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            return this;
        }

        public Builder overlayAlpha(float overlayAlpha) {
            this.overlayAlpha = overlayAlpha;
            return this;
        }

        public Builder worldScale(float worldScale) {
            this.worldScale = worldScale;
            return this;
        }

        /**
         * Render even when the entity is also burning from vanilla fire. Off by
         * default, so vanilla fire alone is shown then.
         */
        public Builder showWithVanillaFire(boolean showWithVanillaFire) {
            this.showWithVanillaFire = showWithVanillaFire;
            return this;
        }

        public CustomFireType build() {
            return new CustomFireType(this);
        }
    }
}
