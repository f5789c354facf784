// Stand-in for Minecraft's Registry (the game is not served here): values by identifier, both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
	private final Map<Identifier, T> byKey = new HashMap<>();
	private final Map<T, Identifier> keys = new IdentityHashMap<>();

	/**
	 * This stub never freezes, and a repeated key overwrites, where the game throws.
	 */
	public T register(Identifier key, T value) {
		this.byKey.put(key, value);
		this.keys.put(value, key);
		return value;
	}

	public T getValue(Identifier key) {
		return this.byKey.get(key);
	}

	public Identifier getKey(T value) {
		return this.keys.get(value);
	}
}
