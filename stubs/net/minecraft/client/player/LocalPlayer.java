// Stand-in for Minecraft's LocalPlayer (the game is not served here): chat and action-bar lines are
// printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	public void sendSystemMessage(Component message) {
		System.out.println("[chat] " + message.getString());
	}

	public void sendOverlayMessage(Component message) {
		System.out.println("[action bar] " + message.getString());
	}
}
