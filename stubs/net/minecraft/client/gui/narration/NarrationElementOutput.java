// Stand-in for Minecraft's NarrationElementOutput (the game is not served here): there is no
// narrator.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
