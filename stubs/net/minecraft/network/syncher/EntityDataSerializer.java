// Stand-in for Minecraft's EntityDataSerializer: the value type of a synched entity data slot.
package net.minecraft.network.syncher;

/**
 * Has no write, read or copy methods, unlike Minecraft's serializer interface.
 */
public interface EntityDataSerializer<T> {}
