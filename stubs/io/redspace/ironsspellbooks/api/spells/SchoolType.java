// Stand-in for Iron's Spells' SchoolType: a school of magic with its power attribute.
package io.redspace.ironsspellbooks.api.spells;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * Holds only the power attribute; the library's school also has a resistance attribute.
 */
public class SchoolType {
    private final ResourceLocation id;
    private final Supplier<Attribute> powerAttribute;

    public SchoolType(ResourceLocation id, Supplier<Attribute> powerAttribute) {
        this.id = id;
        this.powerAttribute = powerAttribute;
    }

    public ResourceLocation getId() { return id; }

    /** The entity's power in this school: its school-power attribute (1 when it has none). */
    public double getPowerFor(LivingEntity entity) {
        return attributeOrOne(entity, powerAttribute.get());
    }

    static double attributeOrOne(LivingEntity entity, Attribute attribute) {
        return entity.m_21204_().m_22171_(attribute) ? entity.m_21133_(attribute) : 1.0;
    }
}
