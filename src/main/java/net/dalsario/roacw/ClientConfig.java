/*
 * Declares the client-only settings for the flight meter: when it shows, which screen anchor it
 * uses and its pixel offsets from that anchor. All four values come from one shared builder, and
 * SPEC is built from them.
 */
package net.dalsario.roacw;

import net.dalsario.roacw.items.curios.wings.FlightWings;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client settings: the flight meter's display and its place on screen, set in the meter editor.
 */
public class ClientConfig {
    /**
     * Every value below is defined on this one builder, and static fields start up from top to
     * bottom, so SPEC must stay the last field to include all four.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.EnumValue<FlightWings.MeterDisplay> WINGS_METER_DISPLAY = BUILDER
            .comment("When the flight meter is shown: NEVER, ALWAYS or CONTEXTUAL.")
            .defineEnum("wingsMeterDisplay", FlightWings.MeterDisplay.CONTEXTUAL);

    public static final ForgeConfigSpec.EnumValue<FlightWings.MeterAnchor> WINGS_METER_ANCHOR = BUILDER
            .comment("The screen position the flight meter is anchored to.")
            .defineEnum("wingsMeterAnchor", FlightWings.MeterAnchor.HOTBAR_LEFT);

    /**
     * Forge holds both offsets to the range -4096 to 4096. The default of 0 on each axis draws the
     * meter exactly at its anchor.
     */
    public static final ForgeConfigSpec.IntValue WINGS_METER_OFFSET_X = BUILDER
            .comment("Horizontal offset of the flight meter from its anchor, in pixels.")
            .defineInRange("wingsMeterOffsetX", 0, -4096, 4096);

    public static final ForgeConfigSpec.IntValue WINGS_METER_OFFSET_Y = BUILDER
            .comment("Vertical offset of the flight meter from its anchor, in pixels.")
            .defineInRange("wingsMeterOffsetY", 0, -4096, 4096);

    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
