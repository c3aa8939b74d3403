// Stand-in for Minecraft's MobEffects: the vanilla effects the code uses, registered in the effect registry.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffects {
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A));
    public static final MobEffect f_19614_ = register("poison", new MobEffect(MobEffectCategory.HARMFUL, 0x4E9331));
    public static final MobEffect f_19620_ = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF));

    private static MobEffect register(String name, MobEffect effect) { return Registry.m_122961_(BuiltInRegistries.f_256974_, name, effect); }
}
