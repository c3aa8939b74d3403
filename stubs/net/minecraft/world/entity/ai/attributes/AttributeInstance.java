// Stand-in for Minecraft's AttributeInstance: an entity's base value plus modifiers, combined as vanilla does.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    /** getBaseValue */
    public double m_22115_() { return baseValue; }
    /** setBaseValue */
    public void m_22100_(double v) { baseValue = v; }
    /** getModifiers of one operation */
    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation op) {
        Set<AttributeModifier> s = new LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == op) s.add(m);
        return s;
    }
    /** getModifier by id */
    @Nullable public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    /** addTransientModifier: an id already present is refused, as in vanilla */
    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    /** addPermanentModifier (vanilla also saves these with the entity) */
    public void m_22125_(AttributeModifier m) { m_22118_(m); }
    /** removeModifier by id */
    public void m_22120_(UUID id) { modifiers.remove(id); }
    /** removeModifier */
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }

    /** Host sync: the same base value and modifiers as another instance (amounts too: modifiers compare by id only). */
    public void copyFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
    }

    /** getValue: base, + additions, + base x MULTIPLY_BASE amounts, x (1 + each MULTIPLY_TOTAL), then sanitized */
    public double m_22135_() {
        // Vanilla caches this until a modifier or the base changes; this stub recomputes on every
        // call.
        double base = baseValue;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) value += base * m.m_22218_();
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }
}
