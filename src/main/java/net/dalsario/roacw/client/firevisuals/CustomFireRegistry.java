package net.dalsario.roacw.client.firevisuals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Holds every registered {@link CustomFireType}, in registration order.
 */
public final class CustomFireRegistry {
    /**
     * Registration order is priority order, and registering the same type twice adds it twice.
     */
    private static final List<CustomFireType> TYPES = new ArrayList<>();

    private CustomFireRegistry() {
    }

    public static void register(CustomFireType type) {
        TYPES.add(type);
    }

    public static List<CustomFireType> all() {
        // This is a read-only view of the live list, so later registrations still appear in it.
        return Collections.unmodifiableList(TYPES);
    }

    /**
     * The highest-priority (earliest registered) fire type that {@linkplain CustomFireType#appliesTo applies}
     * to the entity, or {@code null} if none does.
     */
    @Nullable
    public static CustomFireType getActive(LivingEntity entity) {
        for (CustomFireType type : TYPES) {
            if (type.appliesTo(entity)) {
                return type;
            }
        }
        return null;
    }
}
