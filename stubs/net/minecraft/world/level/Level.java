// Stand-in for Minecraft's Level (the game is not served here): a world, with nothing in it.
package net.minecraft.world.level;

public abstract class Level {
}
