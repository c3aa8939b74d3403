// Stand-in for Cataclysm Spellbooks' CSAttributeRegistry: the technomancy power attribute.
package net.acetheeldritchking.cataclysm_spellbooks.registries;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CSAttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "cataclysm_spellbooks");
    public static final RegistryObject<Attribute> TECHNOMANCY_MAGIC_POWER = AttributeRegistry.make(ATTRIBUTES, "cataclysm_spellbooks", "technomancy_magic_power", 1, 10);
}
