// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, created on demand from its supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    /** getInstance: null when the entity does not have the attribute */
    @Nullable
    public AttributeInstance m_22146_(Attribute a) {
        return instances.computeIfAbsent(a, supplier::createInstance);
    }
    /** hasAttribute */
    public boolean m_22171_(Attribute a) { return instances.get(a) != null || supplier.hasAttribute(a); }
    /** getValue */
    public double m_22181_(Attribute a) {
        AttributeInstance i = m_22146_(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i.m_22135_();
    }
    /** Host sync: takes over another map's base values and modifiers (a server player's, for its client). */
    public void copyFrom(AttributeMap other) {
        other.instances.forEach((a, i) -> { AttributeInstance mine = m_22146_(a); if (mine != null) mine.copyFrom(i); });
    }
}
