/*
 * Declares the common settings that switch two armour-set keys on or off and pick what flight
 * wings do once their charge runs out.
 */
package net.dalsario.roacw;

import net.dalsario.roacw.items.curios.wings.FlightWings;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common (server-side) settings.
 */
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLE_AURIC_TESLA_DASH = BUILDER
            .comment("Whether the Auric Tesla armour set's dash key works.")
            .define("enableAuricTeslaDash", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_MARS_CANNONS = BUILDER
            .comment("Whether the Mars armour set's cannons key summons the cannons.")
            .define("enableMarsCannons", true);

    /**
     * GLIDE is the default, so spent wings glide unless the config picks SLOW_FALL or NONE.
     */
    public static final ForgeConfigSpec.EnumValue<FlightWings.FallMode> WINGS_FALL_MODE = BUILDER
            .comment("What flight wings do once their charge is spent: GLIDE, SLOW_FALL or NONE.")
            .defineEnum("wingsFallMode", FlightWings.FallMode.GLIDE);

    /**
     * Must stay after every define call, because the spec only holds the values defined on BUILDER
     * before build().
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
