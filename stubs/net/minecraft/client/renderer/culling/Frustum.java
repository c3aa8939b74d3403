// Stand-in for Minecraft's Frustum: the view frustum handed to shouldRender (nothing culls in the stand-in: none is ever made).
package net.minecraft.client.renderer.culling;

public class Frustum { }
