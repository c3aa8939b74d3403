// Stand-in for Iron's Spells' SpellDamageSource: magic damage dealt by a spell.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import javax.annotation.Nullable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class SpellDamageSource extends DamageSource {
    public SpellDamageSource(@Nullable Entity directEntity, @Nullable Entity causingEntity, AbstractSpell spell) {
        // The spell is dropped here, while Iron's keeps it.
        super(net.minecraft.world.damagesource.DamageSources.MAGIC, directEntity, causingEntity);
    }
}
