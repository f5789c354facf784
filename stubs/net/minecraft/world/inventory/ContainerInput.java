// Stand-in for Minecraft's ContainerInput (the game is not served here): how a slot is clicked.
package net.minecraft.world.inventory;

public enum ContainerInput {
	/**
	 * Only pickup here; Minecraft defines more click kinds.
	 */
	PICKUP
}
