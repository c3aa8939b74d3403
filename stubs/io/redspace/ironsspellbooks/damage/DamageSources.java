// Stand-in for Iron's Spells' DamageSources: spell damage that spares the attacker, its allies and its summons.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /** Hurts the target; false (no damage) when it is not living, or is the attacker, an ally of it or its summon. */
    public static boolean applyDamage(Entity target, float amount, DamageSource source) {
        if (!(target instanceof LivingEntity)) return false;
        Entity attacker = source.m_7639_();
        if (attacker != null && (attacker == target || attacker.m_7307_(target) || SummonManager.getOwner(target) == attacker)) return false;
        return target.m_6469_(source, amount);
    }
}
