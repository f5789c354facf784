// Stand-in for Minecraft's InputConstants (the game is not served here): keys and mouse buttons by
// GLFW code, named "key.keyboard.<code>" and "key.mouse.<button>".
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class InputConstants {
	public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

	private InputConstants() {
	}

	/**
	 * Reads a name written by Key.getName; anything else is the unknown key.
	 */
	public static Key getKey(String name) {
		for (Type type : Type.values()) {
			if (name.startsWith(type.prefix + ".")) {
				try {
					return type.getOrCreate(Integer.parseInt(name.substring(type.prefix.length() + 1)));
				} catch (NumberFormatException exception) {
					return UNKNOWN;
				}
			}
		}
		return UNKNOWN;
	}

	public enum Type {
		KEYSYM("key.keyboard"),
		MOUSE("key.mouse");

		private final String prefix;
		private final Map<Integer, Key> keys = new HashMap<>();

		Type(String prefix) {
			this.prefix = prefix;
		}

		public Key getOrCreate(int value) {
			return this.keys.computeIfAbsent(value, code -> new Key(this.prefix + "." + code, code));
		}
	}

	public static final class Key {
		private final String name;
		private final int value;

		private Key(String name, int value) {
			this.name = name;
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		public String getName() {
			return this.name;
		}

		public Component getDisplayName() {
			return Component.translatable(this.name);
		}
	}
}
