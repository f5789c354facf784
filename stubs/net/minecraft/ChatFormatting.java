// Stand-in for Minecraft's ChatFormatting (the game is not served here): the colours the mod names.
package net.minecraft;

public enum ChatFormatting {
	GREEN,
	YELLOW,
	WHITE
}
