// Stand-in for Minecraft's AttributeSupplier: the attributes (with base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Map.copyOf(bases); }

    /** Null when this supplier lacks the attribute. */
    public AttributeInstance createInstance(Attribute a) {
        Double base = bases.get(a);
        if (base == null) return null;
        AttributeInstance i = new AttributeInstance(a);
        i.m_22100_(base);
        return i;
    }
    public boolean hasAttribute(Attribute a) { return bases.containsKey(a); }

    public static Builder builder() { return new Builder(); }

    /**
     * Unlike vanilla's, this builder still accepts adds after a build.
     */
    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder() {}
        /** Copies another supplier's values (Forge: builder from an existing supplier). */
        public Builder(AttributeSupplier from) { bases.putAll(from.bases); }

        /** add with the attribute's default */
        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }
        /** add */
        public Builder m_22268_(Attribute a, double base) { bases.put(a, base); return this; }
        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
