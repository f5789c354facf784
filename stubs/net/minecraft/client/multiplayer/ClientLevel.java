// Stand-in for Minecraft's ClientLevel (the game is not served here): the world the player joined.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
