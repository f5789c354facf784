// Stand-in for Minecraft's AbstractContainerScreen (the game is not served here): a container's
// screen, where a press over a slot clicks that slot. It draws its title and the name of each item.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected Slot hoveredSlot;

	protected AbstractContainerScreen(T menu, Component title) {
		super(title);
		this.menu = menu;
	}

	public T getMenu() {
		return this.menu;
	}

	@Override
	public void mouseMoved(double mouseX, double mouseY) {
		this.hoveredSlot = this.findSlot(mouseX, mouseY);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		Slot slot = this.findSlot(event.x(), event.y());
		if (slot != null) {
			// Every click over a slot is sent as PICKUP. The game sends a quick move instead when
			// Shift is held.
			this.slotClicked(slot, slot.index, event.button(), ContainerInput.PICKUP);
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	protected void slotClicked(Slot slot, int slotId, int mouseButton, ContainerInput input) {
		this.menu.clicked(slotId, mouseButton, input);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		guiGraphics.text(this.font, this.title, 8, 6, 0xFF404040, false);
		for (Slot slot : this.menu.slots) {
			if (!slot.getItem().isEmpty()) {
				guiGraphics.text(this.font, slot.getItem().getHoverName(), slot.x, slot.y, 0xFFFFFFFF, true);
			}
		}
		ItemStack carried = this.menu.getCarried();
		if (!carried.isEmpty()) {
			guiGraphics.text(this.font, carried.getHoverName(), mouseX, mouseY, 0xFFFFFFFF, true);
		}
	}

	private Slot findSlot(double mouseX, double mouseY) {
		for (Slot slot : this.menu.slots) {
			// Slot coordinates are used as screen pixels here. The game first adds the container's
			// left and top offset, which centres the container on the screen.
			if (mouseX >= slot.x && mouseY >= slot.y && mouseX < slot.x + 16 && mouseY < slot.y + 16) {
				return slot;
			}
		}
		return null;
	}
}
