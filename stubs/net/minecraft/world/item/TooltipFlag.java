// Stand-in for Minecraft's TooltipFlag (the game is not served here).
package net.minecraft.world.item;

public enum TooltipFlag {
	NORMAL
}
