/*
 * Builds the tag keys the mod checks spells and entity types against. The keys only name tags;
 * membership comes from data.
 */
package net.dalsario.roacw.registeries;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * The mod's tags; their members are listed in data/roacw/tags/.
 */
public class ROACWTags {
    public static final TagKey<AbstractSpell> PLAGUE_SPELLS = spellTag("plague_spells");
    public static final TagKey<AbstractSpell> DRAGONFIRE_SPELLS = spellTag("dragonfire_spells");
    public static final TagKey<AbstractSpell> EARTHEN_SPELLS = spellTag("earthen_spells");

    public static final TagKey<EntityType<?>> GATE_BOSSES = entityTag("gate_bosses");
    public static final TagKey<EntityType<?>> HORRIFIED_IMMUNE_ENTITIES = entityTag("horrified_immune");
    public static final TagKey<EntityType<?>> DREAD_IMMUNE_ENTITIES = entityTag("dread_immune");

    private static TagKey<AbstractSpell> spellTag(String name) {
        // The key is tied to the spell registry, so only spells can be tested against it, e.g.
        // roacw:plague_spells.
        return TagKey.m_203882_(SpellRegistry.SPELL_REGISTRY_KEY, ResourceLocation.fromNamespaceAndPath("roacw", name));
    }

    private static TagKey<EntityType<?>> entityTag(String name) {
        // The field's TagKey<EntityType<?>> type requires the entity type registry key here. Note
        // that the paths omit "_entities", e.g. roacw:dread_immune.
        return TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("roacw", name));
    }
}
