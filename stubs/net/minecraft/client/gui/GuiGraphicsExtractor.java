// Stand-in for Minecraft's GuiGraphicsExtractor (the game is not served here). It is no renderer:
// it records the text drawn in a frame, with position and colour, and the tooltip. As in the game,
// text whose colour has alpha 0 is not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
	private final int width;
	private final int height;
	private final List<String> drawn = new ArrayList<>();

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return this.width;
	}

	public int guiHeight() {
		return this.height;
	}

	/**
	 * Rectangles show nothing in text.
	 */
	public void fill(int x0, int y0, int x1, int y1, int color) {
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		this.text(font, text.getVisualOrderText(), x, y, color, shadow);
	}

	/**
	 * The shadow flag is ignored here, while the game draws a drop shadow when it is true.
	 */
	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		if (color >>> 24 == 0) {
			return;
		}
		this.drawn.add(String.format("text (%d, %d) #%08X %s", x, y, color, text.text()));
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		this.centeredText(font, text.getVisualOrderText(), x, y, color);
	}

	public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
		this.text(font, text, x - font.width(text.text()) / 2, y, color, true);
	}

	public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
		this.drawn.add(String.format("tooltip (%d, %d) %s", x, y, text.getString()));
	}

	public List<String> drawn() {
		return this.drawn;
	}
}
