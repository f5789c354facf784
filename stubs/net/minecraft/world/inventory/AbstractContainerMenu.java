// Stand-in for Minecraft's AbstractContainerMenu (the game is not served here): the container's own
// slots in rows of nine, then the player's main inventory and, last, the hotbar, as a chest menu
// lays them out.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;

	public AbstractContainerMenu(List<ItemStack> container, List<ItemStack> playerInventory) {
		for (int index = 0; index < container.size(); index++) {
			this.addSlot(new Slot(container, index, 8 + index % 9 * 18, 18 + index / 9 * 18));
		}
		int playerTop = 18 + (container.size() + 8) / 9 * 18 + 14;
		for (int index = 9; index < 36; index++) {
			this.addSlot(new Slot(playerInventory, index, 8 + index % 9 * 18, playerTop + (index / 9 - 1) * 18));
		}
		for (int index = 0; index < 9; index++) {
			this.addSlot(new Slot(playerInventory, index, 8 + index * 18, playerTop + 58));
		}
	}

	protected Slot addSlot(Slot slot) {
		slot.index = this.slots.size();
		this.slots.add(slot);
		return slot;
	}

	public Slot getSlot(int index) {
		return this.slots.get(index);
	}

	public ItemStack getCarried() {
		return this.carried;
	}

	/**
	 * A pickup swaps the carried stack with the slot's.
	 */
	public void clicked(int slotId, int button, ContainerInput input) {
		// Ignores the button and never merges stacks; Minecraft halves on right click and merges
		// equal items.
		if (input == ContainerInput.PICKUP) {
			Slot slot = this.getSlot(slotId);
			ItemStack slotStack = slot.getItem();
			slot.set(this.carried);
			this.carried = slotStack;
		}
	}
}
