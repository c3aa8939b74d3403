// Stand-in for Minecraft's SoundEvents: the vanilla sounds the code plays, registered in the sound registry.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    // The first two ids are guesses: the code only names these sounds by their obfuscated field.
    public static final SoundEvent f_11690_ = register("entity.ravager.roar");
    public static final SoundEvent f_11740_ = register("entity.generic.extinguish_fire");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");

    private static SoundEvent register(String name) {
        return Registry.m_122961_(BuiltInRegistries.f_256894_, name, SoundEvent.m_262824_(new ResourceLocation(name)));
    }
}
