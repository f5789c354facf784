// Stand-in for Minecraft's FormattedCharSequence (the game is not served here): text laid out for
// drawing, which this stand-in keeps as its plain string.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
	String text();
}
