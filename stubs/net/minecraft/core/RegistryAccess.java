// Stand-in for Minecraft's RegistryAccess: access to the game's registries (handed to recipe result methods).
package net.minecraft.core;

public interface RegistryAccess {
    /** The registries of the running game (the built-in ones here). */
    RegistryAccess EMPTY = new RegistryAccess() {};
}
