// Stand-in for Minecraft's AbstractWidget (the game is not served here): a rectangle of the screen
// with a message and an optional tooltip, hovered while the pointer is over it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private final int x;
	private final int y;
	protected int width;
	protected int height;
	public boolean active = true;
	public boolean visible = true;
	protected boolean isHovered;
	private Component message;
	private Tooltip tooltip;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public final void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (!this.visible) {
			return;
		}
		this.isHovered = this.contains(mouseX, mouseY);
		this.extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTick);
		if (this.isHovered && this.tooltip != null) {
			guiGraphics.setTooltipForNextFrame(Minecraft.getInstance().font, this.tooltip.message, mouseX, mouseY);
		}
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick);

	protected abstract void updateWidgetNarration(NarrationElementOutput narrationElementOutput);

	/**
	 * Abstract here, unlike the game, whose widget checks active, visible, button and bounds, then
	 * plays the click sound.
	 */
	public abstract boolean mouseClicked(MouseButtonEvent event, boolean doubleClick);

	public boolean isMouseOver(double mouseX, double mouseY) {
		return this.active && this.visible && this.contains(mouseX, mouseY);
	}

	private boolean contains(double mouseX, double mouseY) {
		return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}

	public boolean isHovered() {
		return this.isHovered;
	}

	/**
	 * There is no sound device, so the click sound is not played.
	 */
	public void playDownSound(SoundManager soundManager) {
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public Component getMessage() {
		return this.message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}
}
