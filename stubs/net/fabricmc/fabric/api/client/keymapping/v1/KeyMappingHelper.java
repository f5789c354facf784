// Stand-in for Fabric API's KeyMappingHelper (not served here): adds a mod's key mapping to the
// game's options, where it is saved and read back.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

public final class KeyMappingHelper {
	private KeyMappingHelper() {
	}

	public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
		Options options = Minecraft.getInstance().options;
		if (Arrays.asList(options.keyMappings).contains(keyMapping)) {
			throw new IllegalArgumentException("Key mapping " + keyMapping.getName() + " is already registered");
		}
		options.keyMappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
		options.keyMappings[options.keyMappings.length - 1] = keyMapping;
		return keyMapping;
	}
}
