// Stand-in for Iron's Spells' SchoolRegistry: the custom registry of schools and the Iron's schools the mod's spells use.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

public class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "schools"));
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, "irons_spellbooks");
    public static final Supplier<IForgeRegistry<SchoolType>> REGISTRY = SCHOOLS.makeRegistry(RegistryBuilder::new);

    public static final ResourceLocation FIRE_RESOURCE = id("fire"), ICE_RESOURCE = id("ice"), EVOCATION_RESOURCE = id("evocation"),
            NATURE_RESOURCE = id("nature"), ELDRITCH_RESOURCE = id("eldritch");

    // registered for the spells that name them by id
    public static final RegistryObject<SchoolType> FIRE = school(FIRE_RESOURCE, AttributeRegistry.FIRE_SPELL_POWER);
    public static final RegistryObject<SchoolType> ICE = school(ICE_RESOURCE, AttributeRegistry.ICE_SPELL_POWER);
    public static final RegistryObject<SchoolType> EVOCATION = school(EVOCATION_RESOURCE, AttributeRegistry.EVOCATION_SPELL_POWER);
    public static final RegistryObject<SchoolType> NATURE = school(NATURE_RESOURCE, AttributeRegistry.NATURE_SPELL_POWER);
    /**
     * Only five schools are registered in this stub. The mod also registers lightning, holy, ender
     * and blood, so a spell naming one of those gets a null school from getSchool here.
     */
    public static final RegistryObject<SchoolType> ELDRITCH = school(ELDRITCH_RESOURCE, AttributeRegistry.ELDRITCH_SPELL_POWER);

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("irons_spellbooks", path); }

    private static RegistryObject<SchoolType> school(ResourceLocation id, Supplier<Attribute> power) {
        return SCHOOLS.register(id.m_135815_(), () -> new SchoolType(id, power));
    }

    public static SchoolType getSchool(ResourceLocation id) {
        return id == null ? null : REGISTRY.get().getValue(id);
    }
}
