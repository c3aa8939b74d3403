package net.dalsario.roacw.items.curios.alchemical_decanter;

import net.minecraft.world.entity.Entity;

/**
 * Plague summons carry an entity tag, saved with the entity, that marks them as such.
 */
public class AlchemicalDecanterEvents {
    /**
     * The text is stored with the entity, so changing it makes summons already saved lose the
     * mark.
     */
    public static final String PLAGUE_SUMMON_TAG = "roacw_plague_summon";

    public static void tagAsPlagueSummon(Entity entity) {
        entity.m_20049_(PLAGUE_SUMMON_TAG);
    }
}
