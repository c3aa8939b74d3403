// Stand-in for Forge's FMLCommonSetupEvent: posted on each mod bus after registration, on both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
