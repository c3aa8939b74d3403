// Stand-in for Minecraft's ItemDisplayContext: where an item is being drawn.
package net.minecraft.world.item;

/**
 * Fewer constants than Minecraft, so the ordinals differ.
 */
public enum ItemDisplayContext { THIRD_PERSON_LEFT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, GUI, FIXED }
