/*
 * Registers the mod's sound events under roacw ids derived from upper-case names. Each field
 * passes its own name to register, which lower-cases it into the registry id and the event's
 * location. Both the id and the location are built from the same string, so they always agree.
 */
package net.dalsario.roacw.registeries;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWSoundRegistry {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "roacw");

    public static final RegistryObject<SoundEvent> DRAEDON_LAUGH = register("DRAEDON_LAUGH");
    public static final RegistryObject<SoundEvent> ENDO_HYDRA_FIRING = register("ENDO_HYDRA_FIRING");
    public static final RegistryObject<SoundEvent> ENERGY_CANNON_CHARGE = register("ENERGY_CANNON_CHARGE");
    public static final RegistryObject<SoundEvent> ENERGY_CANNON_FIRE = register("ENERGY_CANNON_FIRE");
    public static final RegistryObject<SoundEvent> HOMING_PLAGUE_MISSILE_EXPLOSION = register("HOMING_PLAGUE_MISSILE_EXPLOSION");
    public static final RegistryObject<SoundEvent> MARS_MISSILE_EXPLOSION_1 = register("MARS_MISSILE_EXPLOSION_1");
    public static final RegistryObject<SoundEvent> MARS_MISSILE_EXPLOSION_2 = register("MARS_MISSILE_EXPLOSION_2");
    public static final RegistryObject<SoundEvent> MARS_MISSILE_EXPLOSION_3 = register("MARS_MISSILE_EXPLOSION_3");
    public static final RegistryObject<SoundEvent> PHEONIX_REBIRTH = register("PHEONIX_REBIRTH");
    public static final RegistryObject<SoundEvent> PLAGUE_ENTITY_SPAWN = register("PLAGUE_ENTITY_SPAWN");
    public static final RegistryObject<SoundEvent> PLAGUE_MISSILE_EXPLOSION = register("PLAGUE_MISSILE_EXPLOSION");
    public static final RegistryObject<SoundEvent> PLAGUE_MISSILE_LAUNCH = register("PLAGUE_MISSILE_LAUNCH");
    public static final RegistryObject<SoundEvent> VIRILI_CHARGE = register("VIRILI_CHARGE");
    public static final RegistryObject<SoundEvent> VIRILI_PHASE_1 = register("VIRILI_PHASE_1");
    public static final RegistryObject<SoundEvent> VIRILI_PHASE_2 = register("VIRILI_PHASE_2");
    public static final RegistryObject<SoundEvent> VIRILI_SUMMON = register("VIRILI_SUMMON");

    /**
     * The id is the field's name in lower case, e.g. roacw:virili_summon.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        // Locale.ROOT matters here: under a Turkish default locale, "VIRILI_SUMMON" would
        // lower-case to a dotless-i form, which is not a valid resource path character.
        // "MARS_MISSILE_EXPLOSION_1" becomes "mars_missile_explosion_1".
        String id = name.toLowerCase(Locale.ROOT);
        // The lambda captures id and runs only when the sound registry event fires. Registering
        // the same name twice makes the deferred register reject the duplicate.
        return SOUND_EVENTS.register(id, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("roacw", id)));
    }
}
