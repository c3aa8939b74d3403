// Stand-in for Forge's RegisterShadersEvent: mods hand over shader instances; each one's consumer gets it once loaded.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterShadersEvent extends Event implements IModBusEvent {
    private final ResourceProvider resourceProvider;
    private final List<ShaderInstance> shaders;
    public RegisterShadersEvent(ResourceProvider resourceProvider, List<ShaderInstance> shaders) { this.resourceProvider = resourceProvider; this.shaders = shaders; }
    public ResourceProvider getResourceProvider() { return resourceProvider; }
    /**
     * Runs onLoaded at once, where Forge stores it and calls it after shader loading finishes.
     */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { shaders.add(shader); onLoaded.accept(shader); }
}
