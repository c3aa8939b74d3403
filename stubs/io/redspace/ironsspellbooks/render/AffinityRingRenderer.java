// Stand-in for Iron's Spells' AffinityRingRenderer: the per-school affinity ring item model locations.
package io.redspace.ironsspellbooks.render;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.resources.ResourceLocation;

public class AffinityRingRenderer {
    public static ResourceLocation getAffinityRingModelLocation(SchoolType school) {
        return ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "item/affinity_ring_" + school.getId().m_135815_());
    }
}
