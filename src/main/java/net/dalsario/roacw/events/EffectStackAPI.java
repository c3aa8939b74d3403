/*
 * Static helpers that store a named integer stack count in an entity's Forge persistent data, one
 * int per key. Every method does nothing or reads as zero for a null entity or a null or empty
 * key. A count of zero or below is never written, because setStacks removes the key instead, so a
 * present key means at least one stack.
 */
package net.dalsario.roacw.events;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public final class EffectStackAPI {

    private EffectStackAPI() {
    }

    /**
     * Adds 1 stack up to max.
     */
    public static void addStack(LivingEntity entity, String stackKey, int maxStacks) {
        addStacks(entity, stackKey, 1, maxStacks);
    }

    /**
     * Adds stacks up to max.
     */
    public static void addStacks(LivingEntity entity, String stackKey, int amount, int maxStacks) {
        if (entity == null || stackKey == null || stackKey.isEmpty()) {
            return;
        }
        // A non-positive amount or max leaves the stored count unchanged.
        if (amount <= 0 || maxStacks <= 0) {
            return;
        }
        int current = getStacks(entity, stackKey);
        // Clamped to maxStacks, so 3 stacks plus 4 with a max of 5 stores 5.
        int next = Math.min(current + amount, maxStacks);
        setStacks(entity, stackKey, next);
    }

    public static int getStacks(LivingEntity entity, String stackKey) {
        if (entity == null || stackKey == null || stackKey.isEmpty()) {
            return 0;
        }
        CompoundTag data = entity.getPersistentData();
        // Floored at 0, so any negative stored value reads as no stacks.
        return Math.max(0, data.m_128451_(stackKey));
    }

    public static void setStacks(LivingEntity entity, String stackKey, int stacks) {
        if (entity == null || stackKey == null || stackKey.isEmpty()) {
            return;
        }
        if (stacks <= 0) {
            removeStacks(entity, stackKey);
            return;
        }
        entity.getPersistentData().m_128405_(stackKey, stacks);
    }

    /**
     * Sets stacks but clamps to max.
     */
    public static void setStacks(LivingEntity entity, String stackKey, int stacks, int maxStacks) {
        if (entity == null || stackKey == null || stackKey.isEmpty()) {
            return;
        }
        if (stacks <= 0 || maxStacks <= 0) {
            removeStacks(entity, stackKey);
            return;
        }
        // Counts above maxStacks are cut down, so stacks 7 with max 5 stores 5.
        entity.getPersistentData().m_128405_(stackKey, Math.min(stacks, maxStacks));
    }

    public static void removeStacks(LivingEntity entity, String stackKey, int amount) {
        if (entity == null || stackKey == null || stackKey.isEmpty()) {
            return;
        }
        if (amount <= 0) {
            return;
        }
        int current = getStacks(entity, stackKey);
        // Floored at 0. Removing 5 from 2 gives 0, which setStacks turns into removing the key.
        int next = Math.max(0, current - amount);
        setStacks(entity, stackKey, next);
    }

    public static void removeStacks(LivingEntity entity, String stackKey) {
        if (entity == null || stackKey == null || stackKey.isEmpty()) {
            return;
        }
        entity.getPersistentData().m_128473_(stackKey);
    }

    public static boolean hasStacks(LivingEntity entity, String stackKey) {
        return getStacks(entity, stackKey) > 0;
    }

    public static boolean hasMaxStacks(LivingEntity entity, String stackKey, int maxStacks) {
        // A non-positive max never counts as full, even when stacks are present.
        if (maxStacks <= 0) {
            return false;
        }
        return getStacks(entity, stackKey) >= maxStacks;
    }

    public static int getRemainingStacks(LivingEntity entity, String stackKey, int maxStacks) {
        if (maxStacks <= 0) {
            return 0;
        }
        // Counts above max give 0 rather than a negative remainder.
        return Math.max(0, maxStacks - getStacks(entity, stackKey));
    }

    /**
     * 0.0..1.0
     */
    public static float getStackProgress(LivingEntity entity, String stackKey, int maxStacks) {
        if (maxStacks <= 0) {
            return 0f;
        }
        int current = getStacks(entity, stackKey);
        // 3 of 4 stacks gives 0.75, and counts above maxStacks clamp to 1.
        return Math.min(1f, (float) current / (float) maxStacks);
    }
}
