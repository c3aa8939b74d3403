/*
 * Creates the mod's five ability key mappings with their default keys and registers them with
 * Forge on the client's mod bus. The fields are built once, when the class loads, and the same
 * objects are registered and then read for presses.
 */
package net.dalsario.roacw.client.others;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The armour ability keys, read by ClientInputHandler.
 */
@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyMappings {
    /**
     * The translation key under which all five mappings are grouped in the controls menu.
     */
    private static final String CATEGORY = "key.categories.roacw";

    /**
     * Default keys are Z, X, G, H and J. Players can rebind them.
     */
    public static final KeyMapping DASH_KEY = key("dash", InputConstants.KEY_Z);
    public static final KeyMapping AURIC_DASH_KEY = key("auric_dash", InputConstants.KEY_X);
    public static final KeyMapping ARMOR_PULSE_KEY = key("armor_pulse", InputConstants.KEY_G);
    public static final KeyMapping PLAGUEBRINGER_JET_BOOST_KEY = key("plaguebringer_jet_boost", InputConstants.KEY_H);
    public static final KeyMapping MARS_CANNONS_KEY = key("mars_cannons", InputConstants.KEY_J);

    /**
     * Builds the translation key "key.roacw." plus the name, as a keyboard (KEYSYM) binding in the
     * mod's category. For example "dash" becomes "key.roacw.dash".
     */
    private static KeyMapping key(String name, int keyCode) {
        return new KeyMapping("key.roacw." + name, InputConstants.Type.KEYSYM, keyCode, CATEGORY);
    }

    /**
     * A mapping must pass through event.register to appear in the controls menu and to take
     * presses.
     */
    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(DASH_KEY);
        event.register(AURIC_DASH_KEY);
        event.register(ARMOR_PULSE_KEY);
        event.register(PLAGUEBRINGER_JET_BOOST_KEY);
        event.register(MARS_CANNONS_KEY);
    }
}
