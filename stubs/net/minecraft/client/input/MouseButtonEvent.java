// Stand-in for Minecraft's MouseButtonEvent (the game is not served here): a mouse press at a
// position in GUI pixels.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
