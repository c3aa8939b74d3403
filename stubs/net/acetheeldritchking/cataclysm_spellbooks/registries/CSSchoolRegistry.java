// Stand-in for Cataclysm Spellbooks' CSSchoolRegistry: the technomancy school in Iron's school registry.
package net.acetheeldritchking.cataclysm_spellbooks.registries;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CSSchoolRegistry {
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SchoolRegistry.SCHOOL_REGISTRY_KEY, "cataclysm_spellbooks");
    public static final ResourceLocation TECHNOMANCY_RESOURCE = ResourceLocation.fromNamespaceAndPath("cataclysm_spellbooks", "technomancy");
    public static final RegistryObject<SchoolType> TECHNOMANCY = SCHOOLS.register("technomancy",
            () -> new SchoolType(TECHNOMANCY_RESOURCE, CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER));
}
