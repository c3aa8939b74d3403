// Stand-in for Minecraft's MobEffect: an effect type with category, attribute modifiers and tick hooks.
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    /** getCategory */
    public MobEffectCategory m_19483_() { return category; }

    /** addAttributeModifier: the amount is scaled by (amplifier + 1) when applied */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }

    /** addAttributeModifiers: called when the effect starts (or its amplifier changes) */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i != null) {
                i.m_22130_(m);
                i.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m.m_22218_() * (amplifier + 1), m.m_22217_()));
            }
        });
    }
    /** removeAttributeModifiers: called when the effect ends */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i != null) i.m_22130_(m);
        });
    }

    /** applyEffectTick: of the vanilla effects here only poison acts (1 magic damage, never below 1 health) */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
    }
    /** isDurationEffectTick: poison pulses every 25 >> amplifier ticks */
    public boolean m_6584_(int duration, int amplifier) {
        // Other effects never tick here; in Minecraft, regeneration, wither and hunger do.
        if (this != MobEffects.f_19614_) return false;
        int k = 25 >> amplifier;
        return k <= 0 || duration % k == 0;
    }

    /** getDescriptionId: effect.<namespace>.<path> */
    public String m_19481_() {
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
        // Minecraft turns '/' in the path into '.' and names an unregistered effect
        // effect.unregistered_sadface.
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Forge: items that cure this effect when used (milk by default). */
    public List<ItemStack> getCurativeItems() { return new ArrayList<>(List.of(new ItemStack(Items.f_42455_))); }
}
