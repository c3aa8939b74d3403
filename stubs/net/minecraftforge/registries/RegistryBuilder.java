// Stand-in for Forge's RegistryBuilder: the options of a custom registry made by DeferredRegister.makeRegistry (none are used).
package net.minecraftforge.registries;

public class RegistryBuilder<T> {}
