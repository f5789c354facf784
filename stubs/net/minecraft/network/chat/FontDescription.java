// Stand-in for Minecraft's FontDescription (the game is not served here): a font named by a resource.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {
	record Resource(Identifier id) implements FontDescription {
	}
}
