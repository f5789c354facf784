// Stand-in for Minecraft's Player (the game is not served here): a player with 36 inventory slots,
// the hotbar first; the selected hotbar slot is the first one.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class Player {
	public final List<ItemStack> inventory = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

	public ItemStack getMainHandItem() {
		return this.inventory.get(0);
	}
}
