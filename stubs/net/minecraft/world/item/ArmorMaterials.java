// Stand-in for Minecraft's ArmorMaterials: vanilla armour materials.
package net.minecraft.world.item;

/**
 * Only diamond and netherite exist here, without vanilla's enchantability, equip sound or repair
 * ingredient; the given numbers match Minecraft's.
 */
public enum ArmorMaterials implements ArmorMaterial {
    DIAMOND("diamond", 33, new int[]{3, 8, 6, 3}, 2.0F, 0.0F),
    NETHERITE("netherite", 37, new int[]{3, 8, 6, 3}, 3.0F, 0.1F);

    private static final int[] HEALTH_PER_TYPE = {11, 16, 15, 13};
    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense; // by type: helmet, chestplate, leggings, boots
    private final float toughness, knockbackResistance;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, float toughness, float knockbackResistance) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    public int m_266425_(ArmorItem.Type type) { return HEALTH_PER_TYPE[type.ordinal()] * durabilityMultiplier; }
    public int m_7366_(ArmorItem.Type type) { return defense[type.ordinal()]; }
    public String m_6082_() { return name; }
    public float m_6651_() { return toughness; }
    public float m_6649_() { return knockbackResistance; }
}
