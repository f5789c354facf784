// Stand-in for Minecraft's ContainerScreen (the game is not served here): the screen of a chest-like
// container.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	public ContainerScreen(AbstractContainerMenu menu, Component title) {
		super(menu, title);
	}
}
