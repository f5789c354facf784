// Stand-in for Minecraft's KeyMapping (the game is not served here): an action bound to a key,
// counting the presses of that key made while no screen is open.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
	private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
	private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

	private final String name;
	private final Category category;
	private InputConstants.Key key;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
		this.name = name;
		this.key = type.getOrCreate(keyCode);
		this.category = category;
		ALL.put(name, this);
		MAP.put(this.key, this);
	}

	public static void click(InputConstants.Key key) {
		KeyMapping mapping = MAP.get(key);
		if (mapping != null) {
			mapping.clickCount++;
		}
	}

	/**
	 * Rebuilds the key lookup after a key changed.
	 */
	public static void resetMapping() {
		MAP.clear();
		for (KeyMapping mapping : ALL.values()) {
			MAP.put(mapping.key, mapping);
		}
	}

	public boolean consumeClick() {
		if (this.clickCount == 0) {
			return false;
		}
		this.clickCount--;
		return true;
	}

	public void setKey(InputConstants.Key key) {
		this.key = key;
	}

	public String getName() {
		return this.name;
	}

	public Category getCategory() {
		return this.category;
	}

	public String saveString() {
		return this.key.getName();
	}

	public Component getTranslatedKeyMessage() {
		return this.key.getDisplayName();
	}

	public record Category(Identifier id) {
		private static final List<Category> SORT_ORDER = new ArrayList<>();

		public static Category register(Identifier id) {
			Category category = new Category(id);
			if (SORT_ORDER.contains(category)) {
				throw new IllegalArgumentException("Category '" + id + "' is already registered.");
			}
			SORT_ORDER.add(category);
			return category;
		}

		public Component label() {
			return Component.translatable("key.category." + this.id.getNamespace() + "." + this.id.getPath());
		}
	}
}
