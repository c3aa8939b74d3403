// Stand-in for Iron's Spells' PlayerRecasts: a caster's open recast windows, counted down per cast and per tick.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class PlayerRecasts {
    private final LivingEntity owner;
    private final Map<String, RecastInstance> recasts = new LinkedHashMap<>();

    public PlayerRecasts(LivingEntity owner) { this.owner = owner; }

    public boolean hasRecastForSpell(AbstractSpell spell) { return recasts.containsKey(spell.getSpellId()); }

    /** Opens a recast window unless one is already open for the spell. */
    public boolean addRecast(RecastInstance instance, MagicData magicData) {
        if (instance.getTotalRecasts() <= 0 || recasts.containsKey(instance.getSpellId())) return false;
        recasts.put(instance.getSpellId(), instance);
        return true;
    }

    /** One cast used; the window closes (USED_ALL_RECASTS) when none are left. */
    public void decrementRecastCount(AbstractSpell spell) {
        RecastInstance instance = recasts.get(spell.getSpellId());
        if (instance != null && --instance.remainingRecasts <= 0) removeRecast(instance, RecastResult.USED_ALL_RECASTS);
    }

    public void removeRecast(RecastInstance instance, RecastResult result) {
        if (recasts.remove(instance.getSpellId()) == null) return;
        if (owner instanceof ServerPlayer player)
            SpellRegistry.getSpell(instance.getSpellId()).onRecastFinished(player, instance, result, instance.getCastData());
    }

    public void tick() {
        for (RecastInstance instance : new ArrayList<>(recasts.values()))
            if (--instance.remainingTicks <= 0) removeRecast(instance, RecastResult.TIMEOUT);
    }
}
