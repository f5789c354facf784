// Stand-in for Minecraft's ItemStack (the game is not served here): an item, a count, a hover name
// and the lines its tooltip shows below that name.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0, Component.literal(""), List.of());

	private final Item item;
	private final int count;
	private final Component hoverName;
	private final List<Component> lines;

	public ItemStack(Item item, int count, Component hoverName, List<Component> lines) {
		this.item = item;
		this.count = count;
		this.hoverName = hoverName;
		this.lines = lines;
	}

	public boolean isEmpty() {
		return this.item == null || this.count <= 0;
	}

	public Item getItem() {
		return this.item;
	}

	public int getCount() {
		return this.count;
	}

	public Component getHoverName() {
		return this.hoverName;
	}

	/**
	 * Ignores context, player and flag; Minecraft's adds lines that depend on the flag.
	 */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(this.hoverName);
		tooltip.addAll(this.lines);
		return tooltip;
	}
}
