// Stand-in for Iron's Spells' IMagicSummon: a summoned mob, its summoner (from SummonManager) and ally test.
package io.redspace.ironsspellbooks.entity.mobs;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public interface IMagicSummon {
    default LivingEntity getSummoner() {
        return SummonManager.getOwner((Entity) this) instanceof LivingEntity owner ? owner : null;
    }

    void onUnSummon();

    /** Allied with its summoner, the summoner's allies and the summoner's other summons. */
    default boolean isAlliedHelper(Entity other) {
        LivingEntity owner = getSummoner();
        if (owner == null || other == null) return false;
        return other == owner || owner.m_7307_(other) || SummonManager.getOwner(other) == owner;
    }
}
