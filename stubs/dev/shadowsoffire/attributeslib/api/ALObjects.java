// Stand-in for AttributesLib's ALObjects: its archery and crit attributes.
package dev.shadowsoffire.attributeslib.api;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ALObjects {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "attributeslib");
    static { Attributes.CRIT_CHANCE.getClass(); } // loads the holder below, so its entries exist before ATTRIBUTES meets the bus

    public static class Attributes {
        public static final RegistryObject<Attribute> ARROW_DAMAGE = make("arrow_damage", 1, 10);
        public static final RegistryObject<Attribute> ARROW_VELOCITY = make("arrow_velocity", 1, 10);
        public static final RegistryObject<Attribute> DRAW_SPEED = make("draw_speed", 1, 4);
        public static final RegistryObject<Attribute> CRIT_CHANCE = make("crit_chance", 0.05, 10);

        private static RegistryObject<Attribute> make(String name, double base, double max) {
            return AttributeRegistry.make(ATTRIBUTES, "attributeslib", name, base, max);
        }
    }
}
