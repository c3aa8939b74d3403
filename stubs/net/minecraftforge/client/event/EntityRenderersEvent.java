// Stand-in for Forge's EntityRenderersEvent: mods register entity renderer providers, then add layers to the built renderers.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;
        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) { this.providers = providers; }
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) { providers.put(entityType, provider); }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, ? extends EntityRenderer<?>> skins;
        public AddLayers(Map<String, ? extends EntityRenderer<?>> skins) { this.skins = skins; }
        @SuppressWarnings("unchecked") public <R extends EntityRenderer<?>> R getSkin(String skinName) { return (R) skins.get(skinName); }
        public Set<String> getSkins() { return skins.keySet(); }
    }
}
