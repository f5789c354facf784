// Stand-in for Minecraft's Component (the game is not served here): literal or translated text.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args, Style.EMPTY);
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0], Style.EMPTY);
	}

	MutableComponent copy();

	/**
	 * A translatable text resolves through the loaded lang files at each call.
	 */
	String getString();

	Style getStyle();

	/**
	 * No bidirectional reordering here, unlike Minecraft's.
	 */
	default FormattedCharSequence getVisualOrderText() {
		String text = this.getString();
		return () -> text;
	}
}
