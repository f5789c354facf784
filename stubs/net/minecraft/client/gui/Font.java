// Stand-in for Minecraft's Font (the game is not served here): every character is 6 pixels wide and
// a line 9 pixels high; there are no glyphs.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	private static final int ADVANCE = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		return text.codePointCount(0, text.length()) * ADVANCE;
	}

	public int width(Component text) {
		return this.width(text.getString());
	}

	public String plainSubstrByWidth(String text, int maxWidth) {
		return text.substring(0, text.offsetByCodePoints(0, Math.min(text.codePointCount(0, text.length()), maxWidth / ADVANCE)));
	}

	/**
	 * Wraps at spaces; a word wider than maxWidth keeps a line of its own.
	 */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		String line = "";
		for (String word : text.getString().split(" ")) {
			String joined = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && this.width(joined) > maxWidth) {
				String full = line;
				lines.add(() -> full);
				joined = word;
			}
			line = joined;
		}
		String last = line;
		lines.add(() -> last);
		return lines;
	}
}
