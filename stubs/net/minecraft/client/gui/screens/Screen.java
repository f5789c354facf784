// Stand-in for Minecraft's Screen (the game is not served here): a titled screen of widgets, which
// gets the key and mouse presses while it is open; Escape closes a screen that allows it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	protected Font font;
	protected Minecraft minecraft;
	private final List<AbstractWidget> renderables = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return this.title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		this.rebuildWidgets();
	}

	protected void init() {
	}

	protected void rebuildWidgets() {
		this.renderables.clear();
		this.init();
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		this.renderables.add(widget);
		return widget;
	}

	/**
	 * Draws nothing, whereas the game's screen dims or blurs what lies behind it.
	 */
	public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
	}

	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : this.renderables) {
			widget.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		}
	}

	public boolean keyPressed(KeyEvent event) {
		// Only Escape is handled here. The game's screen also moves focus between widgets with Tab
		// and the arrow keys.
		if (event.key() == GLFW.GLFW_KEY_ESCAPE && this.shouldCloseOnEsc()) {
			this.onClose();
			return true;
		}
		return false;
	}

	/**
	 * The first widget that takes the click ends the search.
	 */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (AbstractWidget widget : List.copyOf(this.renderables)) {
			if (widget.mouseClicked(event, doubleClick)) {
				return true;
			}
		}
		return false;
	}

	public void mouseMoved(double mouseX, double mouseY) {
	}

	public boolean shouldCloseOnEsc() {
		return true;
	}

	public void onClose() {
		this.minecraft.setScreen(null);
	}
}
