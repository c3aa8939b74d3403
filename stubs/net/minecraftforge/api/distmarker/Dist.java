// Stand-in for Forge's Dist: the physical side (the host runs the integrated client, so CLIENT).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
