// Stand-in for Forge's RegisterKeyMappingsEvent: mods add their key mappings to the client's list.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keys;
    public RegisterKeyMappingsEvent(List<KeyMapping> keys) { this.keys = keys; }
    public void register(KeyMapping key) { keys.add(key); }
}
