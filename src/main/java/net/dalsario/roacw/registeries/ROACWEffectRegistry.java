/*
 * Lists the mod's mob effects in a DeferredRegister under roacw; each constructor reference is
 * called only when Forge fires registration, and each RegistryObject field resolves after that.
 * The Auric Tesla and Evasion Scarf dash handlers read three of these fields through get().
 */
package net.dalsario.roacw.registeries;

import net.dalsario.roacw.effects.AuricExhaustionEffect;
import net.dalsario.roacw.effects.AuricRebukeEffect;
import net.dalsario.roacw.effects.DragonfireEffect;
import net.dalsario.roacw.effects.DreadEffect;
import net.dalsario.roacw.effects.EvasionScarfBuffEffect;
import net.dalsario.roacw.effects.HorrifiedEffect;
import net.dalsario.roacw.effects.IndulgenceEffect;
import net.dalsario.roacw.effects.PlagueEffect;
import net.dalsario.roacw.effects.ShadowflameEffect;
import net.dalsario.roacw.effects.VoidfrostEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWEffectRegistry {
    /**
     * Entries exist only once this register is attached to the mod event bus, and calling get() on
     * a field before registration completes throws.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "roacw");

    /**
     * The string becomes the registry path, so this one is roacw:plague, the key that other code
     * and data files refer to.
     */
    public static final RegistryObject<MobEffect> PLAGUE = MOB_EFFECTS.register("plague", PlagueEffect::new);
    public static final RegistryObject<MobEffect> DREAD = MOB_EFFECTS.register("dread", DreadEffect::new);
    public static final RegistryObject<MobEffect> HORRIFIED = MOB_EFFECTS.register("horrified", HorrifiedEffect::new);
    /**
     * The Auric Tesla dash applies this to the targets it passes through, for 100 ticks.
     */
    public static final RegistryObject<MobEffect> AURIC_REBUKE = MOB_EFFECTS.register("auric_rebuke", AuricRebukeEffect::new);
    /**
     * The same dash refuses to fire while the dasher has this effect, and it applies it to the
     * dasher for 100 ticks afterwards.
     */
    public static final RegistryObject<MobEffect> AURIC_EXHAUSTION = MOB_EFFECTS.register("auric_exhaustion", AuricExhaustionEffect::new);
    public static final RegistryObject<MobEffect> DRAGONFIRE = MOB_EFFECTS.register("dragonfire", DragonfireEffect::new);
    public static final RegistryObject<MobEffect> SHADOWFLAME = MOB_EFFECTS.register("shadowflame", ShadowflameEffect::new);
    public static final RegistryObject<MobEffect> VOIDFROST = MOB_EFFECTS.register("voidfrost", VoidfrostEffect::new);
    public static final RegistryObject<MobEffect> INDULGENCE = MOB_EFFECTS.register("indulgence", IndulgenceEffect::new);
    /**
     * The Evasion Scarf dash handler gives this for 100 ticks.
     */
    public static final RegistryObject<MobEffect> EVASION_SCARF_BUFF = MOB_EFFECTS.register("evasion_scarf_buff", EvasionScarfBuffEffect::new);
    // The Elemental Quiver's mark: a plain harmful effect with no behaviour of its own.
    public static final RegistryObject<MobEffect> ELEMENTAL_MIX = MOB_EFFECTS.register("elemental_mix", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x7FB8E0) {});
}
