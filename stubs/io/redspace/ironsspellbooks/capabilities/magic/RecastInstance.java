// Stand-in for Iron's Spells' RecastInstance: an open recast window (casts left, ticks left, the cast's data); level and source unused here.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;

public class RecastInstance {
    private final String spellId;
    private final int totalRecasts;
    private final ICastDataSerializable castData;
    int remainingRecasts, remainingTicks;

    public RecastInstance(String spellId, int spellLevel, int totalRecasts, int ticksToLive, CastSource castSource, ICastDataSerializable castData) {
        this.spellId = spellId;
        this.totalRecasts = this.remainingRecasts = totalRecasts;
        this.remainingTicks = ticksToLive;
        this.castData = castData;
    }

    public String getSpellId() { return spellId; }
    public int getTotalRecasts() { return totalRecasts; }
    public ICastDataSerializable getCastData() { return castData; }
}
