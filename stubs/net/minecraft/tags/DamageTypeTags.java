// Stand-in for Minecraft's DamageTypeTags: damage type tags, answered from tag JSON plus vanilla's own tag contents.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    /** bypasses_invulnerability */
    public static final TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    public static final TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor");

    // Vanilla's data pack contents for these tags (vanilla data is not on the class path here).
    private static final Map<String, Set<String>> VANILLA = Map.of(
            "bypasses_invulnerability", Set.of("out_of_world", "generic_kill"),
            "bypasses_armor", Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
                    "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border"));

    private static TagKey<DamageType> create(String name) { return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name)); }

    /** Whether the damage type is in the tag (vanilla contents, or the tag's JSON through the damage type registry). */
    public static boolean contains(TagKey<DamageType> tag, DamageType type) {
        ResourceLocation t = tag.f_203868_(), id = DamageSources.TYPES.m_7981_(type);
        if (id != null && t.m_135827_().equals("minecraft") && id.m_135827_().equals("minecraft")
                && VANILLA.getOrDefault(t.m_135815_(), Set.of()).contains(id.m_135815_())) return true;
        return DamageSources.TYPES.isIn(tag, type);
    }
}
