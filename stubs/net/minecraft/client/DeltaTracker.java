// Stand-in for Minecraft's DeltaTracker (the game is not served here): the frame timing handed to
// HUD elements. The stand-in renders whole ticks only.
package net.minecraft.client;

public interface DeltaTracker {
	DeltaTracker ZERO = new DeltaTracker() {
	};
}
