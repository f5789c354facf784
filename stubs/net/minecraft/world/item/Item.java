// Stand-in for Minecraft's Item (the game is not served here): an item type, known by its registry
// key.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;

public class Item {
	public interface TooltipContext {
		static TooltipContext of(Level level) {
			return new TooltipContext() {
			};
		}
	}
}
