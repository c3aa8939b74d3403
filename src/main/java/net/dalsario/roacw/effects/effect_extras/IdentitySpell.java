/*
 * Describes a spell that only carries identity data fixed at construction: a resource location, a
 * school read through a supplier, and a death message id. It always reports an instant cast type
 * and throws instead of supplying a default config.
 */
package net.dalsario.roacw.effects.effect_extras;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class IdentitySpell extends AbstractSpell {

    private final ResourceLocation resource;
    private final Supplier<SchoolType> schoolType;
    private final String deathMessageId;

    public IdentitySpell(ResourceLocation resource, Supplier<SchoolType> schoolType, String deathMessageId) {
        this.resource = resource;
        this.schoolType = schoolType;
        this.deathMessageId = deathMessageId;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return resource;
    }

    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public SchoolType getSchoolType() {
        // The supplier is read on every call, so the school is looked up when asked for rather
        // than when the spell is built.
        return schoolType.get();
    }

    public String getDeathMessageId() {
        return deathMessageId;
    }

    public DefaultConfig getDefaultConfig() {
        throw new UnsupportedOperationException(
                getSpellId() + " is an identity spell and is never cast or configured."
        );
    }
}
