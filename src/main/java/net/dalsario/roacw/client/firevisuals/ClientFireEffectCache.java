package net.dalsario.roacw.client.firevisuals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side record of which effects each entity currently has, keyed by entity id.
 *
 * <p>Queried for entities other than the local player when checking whether a
 * custom fire type applies to them.</p>
 */
public final class ClientFireEffectCache {
    /**
     * Entity ids with no active effects are removed, so a present set is never empty. This map has
     * no locking.
     */
    private static final Map<Integer, Set<ResourceLocation>> ACTIVE = new HashMap<>();

    private ClientFireEffectCache() {
    }

    /**
     * Adding an effect twice is harmless because the set holds it once. Removing an effect that
     * was never added does nothing.
     */
    public static void set(int entityId, ResourceLocation effectId, boolean active) {
        if (active) {
            ACTIVE.computeIfAbsent(entityId, k -> new HashSet<>()).add(effectId);
        } else {
            Set<ResourceLocation> set = ACTIVE.get(entityId);
            if (set != null) {
                set.remove(effectId);
                if (set.isEmpty()) {
                    ACTIVE.remove(entityId);
                }
            }
        }
    }

    public static boolean has(int entityId, ResourceLocation effectId) {
        Set<ResourceLocation> set = ACTIVE.get(entityId);
        return set != null && set.contains(effectId);
    }

    /**
     * Drops every effect for the entity at once, for example when it is no longer tracked.
     */
    public static void clear(int entityId) {
        ACTIVE.remove(entityId);
    }
}
