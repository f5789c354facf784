// Stand-in for Minecraft's SoundManager (the game is not served here): there is no sound device.
package net.minecraft.client.sounds;

public class SoundManager {
}
