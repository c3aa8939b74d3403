// Stand-in for Forge's EventPriority: listener order on an event bus, first to last.
package net.minecraftforge.eventbus.api;

/**
 * No HIGHEST or HIGH, unlike Forge; NORMAL runs first here.
 */
public enum EventPriority { NORMAL, LOW, LOWEST }
