// Stand-in for Minecraft's Language (the game is not served here): the English strings of the
// loaded mods' assets/<id>/lang/en_us.json files.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
	private static final Map<String, String> STRINGS = new HashMap<>();

	private Language() {
	}

	public static void load(Iterable<String> namespaces) throws IOException {
		for (String namespace : namespaces) {
			InputStream input = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
			if (input == null) {
				continue;
			}
			try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
				JsonObject strings = JsonParser.parseReader(reader).getAsJsonObject();
				strings.entrySet().forEach(entry -> STRINGS.put(entry.getKey(), entry.getValue().getAsString()));
			}
		}
	}

	/**
	 * A key with no translation stands for itself.
	 */
	public static String getOrDefault(String key) {
		return STRINGS.getOrDefault(key, key);
	}
}
