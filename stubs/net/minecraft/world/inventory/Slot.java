// Stand-in for Minecraft's Slot (the game is not served here): one place of a container, drawn at
// x, y in GUI pixels, 16 pixels square.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Slot {
	private final List<ItemStack> container;
	private final int slot;
	public int index;
	public final int x;
	public final int y;

	public Slot(List<ItemStack> container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public ItemStack getItem() {
		return this.container.get(this.slot);
	}

	public void set(ItemStack stack) {
		this.container.set(this.slot, stack);
	}
}
