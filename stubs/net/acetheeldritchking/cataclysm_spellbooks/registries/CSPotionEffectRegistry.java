// Stand-in for Cataclysm Spellbooks' CSPotionEffectRegistry: the Disabled effect.
package net.acetheeldritchking.cataclysm_spellbooks.registries;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CSPotionEffectRegistry {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cataclysm_spellbooks");
    /** A plain harmful marker effect. */
    public static final RegistryObject<MobEffect> DISABLED_EFFECT = MOB_EFFECTS.register("disabled", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x3c3c3c) {});
}
