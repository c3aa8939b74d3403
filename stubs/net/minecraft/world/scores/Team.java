// Stand-in for Minecraft's Team: a scoreboard team (the stand-in level has no scoreboard, so nobody is on one).
package net.minecraft.world.scores;

public abstract class Team {
}
