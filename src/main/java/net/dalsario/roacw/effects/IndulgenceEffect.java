/*
 * Beneficial effect that adds flat attack damage and armor, scales speed, spell power and mana
 * regen, heals 1 health at intervals, and grants 10 absorption while it is active. The nested
 * handler listens on the Forge event bus. When the effect is added, it records the grant in the
 * entity's persistent data. On removal or expiry, it subtracts that recorded amount and deletes
 * the key, so all three handlers share the stored value.
 */
package net.dalsario.roacw.effects;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class IndulgenceEffect extends MobEffect {
    /**
     * This persistent-data key holds the absorption this effect granted; reading it when absent
     * gives 0.
     */
    private static final String ABSORPTION_KEY = "roacw_indulgence_absorption";

    public IndulgenceEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD4AF37);
        this.m_19472_(Attributes.f_22281_, "a78d4a21-6b31-4e90-8f52-1d7c9b3e5a60", 15.0D, AttributeModifier.Operation.ADDITION); // +15 Attack Damage
        this.m_19472_(Attributes.f_22284_, "b89e5b32-7c42-4fa1-9a63-2e8d0c4f6b71", 10.0D, AttributeModifier.Operation.ADDITION); // +10 Armor
        this.m_19472_(Attributes.f_22279_, "c90f6c43-8d53-40b2-ab74-3f9e1d5a7c82", 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL); // +20% Movement Speed
        this.m_19472_(AttributeRegistry.SPELL_POWER.get(), "d01a7d54-9e64-41c3-bc85-4a0f2e6b8d93", 0.10D, AttributeModifier.Operation.MULTIPLY_TOTAL); // +10% Spell Power
        this.m_19472_(AttributeRegistry.MANA_REGEN.get(), "e12b8e65-af75-42d4-cd96-5b1a3f7c9e04", 0.10D, AttributeModifier.Operation.MULTIPLY_TOTAL); // +10% Mana Regen
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The tick method runs only when the remaining duration is a multiple of 40, such as at
        // 200, 160 and 120 ticks left, which is once every 2 seconds.
        return duration % 40 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Healing happens only on the server and is skipped at full health.
        if (!entity.m_9236_().f_46443_ && entity.m_21223_() < entity.m_21233_()) {
            entity.m_5634_(1.0F);
        }
    }

    /**
     * The annotation registers this class with the roacw mod id, which is why its handlers are
     * static.
     */
    @Mod.EventBusSubscriber(modid = "roacw")
    public static class AbsorptionHandler {
        @SubscribeEvent
        public static void onEffectAdded(MobEffectEvent.Added event) {
            if (event.getEffectInstance().m_19544_() instanceof IndulgenceEffect) {
                LivingEntity entity = event.getEntity();
                if (!entity.m_9236_().f_46443_) {
                    // The granted amount is stored so that removal subtracts only what this effect
                    // added, not absorption from other sources. Reapplying first takes back the
                    // earlier grant, so the effect never holds more than 10.
                    float granted = entity.getPersistentData().m_128457_(ABSORPTION_KEY);
                    entity.getPersistentData().m_128350_(ABSORPTION_KEY, 10.0f);
                    // With existing absorption of 14 and an earlier grant of 10, this gives max(0,
                    // 14-10)+10 = 14, not 24. With no earlier grant, which reads as 0, an
                    // absorption of 4 becomes 14.
                    entity.m_7911_(Math.max(0, entity.m_6103_() - granted) + 10.0f);
                }
            }
        }

        @SubscribeEvent
        public static void onEffectRemoved(MobEffectEvent.Remove event) {
            // Remove exposes the effect directly, while Expired is checked through its instance.
            // Both removal paths share one helper so the key is cleared in either case.
            if (event.getEffect() instanceof IndulgenceEffect) {
                removeAbsorption(event.getEntity());
            }
        }

        @SubscribeEvent
        public static void onEffectExpired(MobEffectEvent.Expired event) {
            if (event.getEffectInstance().m_19544_() instanceof IndulgenceEffect) {
                removeAbsorption(event.getEntity());
            }
        }

        private static void removeAbsorption(LivingEntity entity) {
            if (entity.m_9236_().f_46443_) return;

            float absorptionToRemove = entity.getPersistentData().m_128457_(ABSORPTION_KEY);
            // A missing key reads as 0, so absorption is left alone when no grant was recorded.
            // The clamp keeps absorption that damage has reduced from going below zero; for
            // example, 6 left minus 10 gives 0.
            if (absorptionToRemove > 0) {
                entity.m_7911_(Math.max(0, entity.m_6103_() - absorptionToRemove));
                entity.getPersistentData().m_128473_(ABSORPTION_KEY);
            }
        }
    }
}
