// Stand-in for the spell library's GSLAttributeRegistry: spell crit chance and magic projectile damage.
package com.gametechbc.spelllib.init;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class GSLAttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "gtbcs_spell_lib");
    public static final RegistryObject<Attribute> SPELL_CRIT_CHANCE = AttributeRegistry.make(ATTRIBUTES, "gtbcs_spell_lib", "spell_crit_chance", 0.05, 1);
    public static final RegistryObject<Attribute> MAGIC_PROJECTILE_DAMAGE = AttributeRegistry.make(ATTRIBUTES, "gtbcs_spell_lib", "magic_projectile_damage", 1, 10);
}
