// Stand-in for Minecraft's EntityRendererProvider: builds a renderer from the shared rendering context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    /** The context handed to renderer constructors (nothing here reads anything from it). */
    final class Context { }
}
