// Stand-in for Iron's Spells' AffinityData: the spell an affinity ring boosts (spell id -> bonus levels), in the stack's NBT.
package io.redspace.ironsspellbooks.api.item.curios;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record AffinityData(Map<ResourceLocation, Integer> affinityData) {
    private static final String KEY = "ISB_Affinity";

    public static boolean hasAffinityData(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(KEY);
    }

    public static AffinityData getAffinityData(ItemStack stack) {
        Map<ResourceLocation, Integer> map = new LinkedHashMap<>();
        if (hasAffinityData(stack)) {
            CompoundTag tag = stack.m_41783_().m_128469_(KEY);
            for (String id : tag.m_128431_()) map.put(ResourceLocation.m_135820_(id), tag.m_128451_(id));
        }
        return new AffinityData(map);
    }

    /** Gives the stack affinity for the spell (+bonus levels). */
    public static void setAffinityData(ItemStack stack, AbstractSpell spell, int bonus) {
        CompoundTag tag = stack.m_41784_().m_128469_(KEY);
        tag.m_128405_(spell.getSpellId(), bonus);
        stack.m_41783_().m_128365_(KEY, tag);
    }
}
