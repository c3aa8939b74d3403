// Stand-in for Forge's RegisterGuiOverlaysEvent: mods add HUD overlays, ids namespaced by the registering mod.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    /** Overlays in draw order. */
    private final Map<ResourceLocation, IGuiOverlay> overlays;
    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays) { this.overlays = overlays; }

    private ResourceLocation id(String id) { return ResourceLocation.fromNamespaceAndPath(ModLoadingContext.get().getActiveNamespace(), id); }
    public void registerAboveAll(String id, IGuiOverlay overlay) { overlays.put(id(id), overlay); }
}
