// Stand-in for Minecraft's Style (the game is not served here): a text's font and colour. The
// stand-in draws no glyphs, so neither changes what is printed.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
	static final Style EMPTY = new Style(null, null);

	private final FontDescription font;
	private final ChatFormatting color;

	private Style(FontDescription font, ChatFormatting color) {
		this.font = font;
		this.color = color;
	}

	public Style withFont(FontDescription font) {
		return new Style(font, this.color);
	}

	/**
	 * Any formatting becomes the colour here; Minecraft also applies bold, italic and reset.
	 */
	Style applyFormat(ChatFormatting color) {
		return new Style(this.font, color);
	}
}
