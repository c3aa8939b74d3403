// Stand-in for Forge's ConfigScreenHandler: the extension point a mod registers to supply its config screen.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModList;

public class ConfigScreenHandler {
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {}

    /** The mod's config screen over the given parent, if it registered one. */
    public static Optional<Screen> getScreenFor(String modId, Screen parent) {
        return ModList.get().getModContainerById(modId).flatMap(m -> m.getCustomExtension(ConfigScreenFactory.class))
            .map(f -> f.screenFunction().apply(Minecraft.m_91087_(), parent));
    }
}
