// Stand-in for Forge's MobEffectEvent: an effect added to, expiring on, or removed from a living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

public class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effectInstance;
    public MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) { super(entity); this.effectInstance = effectInstance; }
    public MobEffectInstance getEffectInstance() { return effectInstance; }

    /** Posted when an effect is applied (oldEffect = the instance it replaces or merges into, if any). */
    public static class Added extends MobEffectEvent {
        private final Entity source;
        /**
         * oldEffect is dropped; Forge's Added keeps it for getOldEffectInstance().
         */
        public Added(LivingEntity entity, MobEffectInstance oldEffect, MobEffectInstance newEffect, Entity source) {
            super(entity, newEffect); this.source = source;
        }
        public Entity getEffectSource() { return source; }
    }

    /** Posted when an effect runs out, before its removal. */
    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }
    }

    /** Posted when an effect is removed before expiring (e.g. milk); cancelling keeps it. */
    @Cancelable
    public static class Remove extends MobEffectEvent {
        private final MobEffect effect;
        public Remove(LivingEntity entity, MobEffect effect) { super(entity, entity.m_21124_(effect)); this.effect = effect; }
        public MobEffect getEffect() { return effect; }
    }
}
