// Stand-in for Minecraft's BuiltInRegistries (the game is not served here). The stand-in knows no
// item list: the client registers each item the first time an input line names it.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>();

	private BuiltInRegistries() {
	}
}
