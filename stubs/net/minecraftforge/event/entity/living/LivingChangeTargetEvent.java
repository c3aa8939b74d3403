// Stand-in for Forge's LivingChangeTargetEvent: a mob about to change target (cancelable).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity newTarget;

    /**
     * No setNewTarget here; Forge's lets listeners redirect.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity target) { super(entity); this.newTarget = target; }
    public LivingEntity getNewTarget() { return newTarget; }
}
