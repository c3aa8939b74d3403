// Stand-in for Iron's Spells' AttributeContainer: an attribute bonus an item grants (attribute, amount, operation).
package io.redspace.ironsspellbooks.item.weapons;

import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AttributeContainer {
    private final Supplier<? extends Attribute> attribute;
    private final double value;
    private final AttributeModifier.Operation operation;

    public AttributeContainer(Supplier<? extends Attribute> attribute, double value, AttributeModifier.Operation operation) {
        this.attribute = attribute;
        this.value = value;
        this.operation = operation;
    }

    public Attribute attribute() { return attribute.get(); }

    /** The modifier for this bonus; the id is derived from the source name and the attribute, so it is stable. */
    public AttributeModifier createModifier(String source) {
        UUID id = UUID.nameUUIDFromBytes((source + ":" + attribute().m_22087_()).getBytes());
        return new AttributeModifier(id, source, value, operation);
    }
}
