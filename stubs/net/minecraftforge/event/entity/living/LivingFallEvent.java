// Stand-in for Forge's LivingFallEvent: a landing about to deal fall damage; cancelling prevents it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingFallEvent extends LivingEvent {
    private final float distance, damageMultiplier;
    /**
     * Read-only here; Forge's has setDistance and setDamageMultiplier.
     */
    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) { super(entity); this.distance = distance; this.damageMultiplier = damageMultiplier; }
    public float getDistance() { return distance; }
    public float getDamageMultiplier() { return damageMultiplier; }
}
