// Stand-in for Minecraft's EntityModelSet: the baked model layer set handed to renderers (no vanilla layers are needed here).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
