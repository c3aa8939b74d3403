// Stand-in for Forge's RegisterEvent: posted on each mod bus once per registry; listeners register entries into it.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.getRegistryKey(); }
    @SuppressWarnings("unchecked") public <T> Registry<T> getVanillaRegistry() { return (Registry<T>) registry; }
}
