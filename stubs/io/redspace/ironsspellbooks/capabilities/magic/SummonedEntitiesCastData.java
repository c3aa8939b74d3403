// Stand-in for Iron's Spells' SummonedEntitiesCastData: the summons one cast made, handed to its recast.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class SummonedEntitiesCastData implements ICastDataSerializable {
    private final Set<UUID> summons = new LinkedHashSet<>();

    public void add(UUID summon) { summons.add(summon); }
    public Set<UUID> getSummons() { return summons; }
}
