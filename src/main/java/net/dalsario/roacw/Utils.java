package net.dalsario.roacw;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import net.minecraft.world.entity.LivingEntity;

public class Utils {
    /**
     * The Plague amplifier an entity's attacks apply: 0 at base Nature spell power, one level more
     * for each full 50% of Nature power above it.
     */
    public static int getNatureScaledPlagueAmplifier(LivingEntity entity) {
        double naturePower = SchoolRegistry.NATURE.get().getPowerFor(entity);
        // Nature power 1.74 gives floor(1.48) = 1, and 2.0 gives 2. Anything up to 1.0 gives 0,
        // since the result is never negative.
        return Math.max(0, (int) Math.floor((naturePower - 1.0D) * 2.0D));
    }
}
