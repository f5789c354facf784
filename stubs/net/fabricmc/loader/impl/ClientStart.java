// Stand-in for the game-side start of Fabric Loader and Mod Menu (not served here): creates the
// client, calls the "client" entry points, keeps the "modmenu" config screen factories, reads the
// options back and then runs the client on standard input, one event a line.
package net.fabricmc.loader.impl;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;

/**
 * Unlike Mod Menu, which opens config screens from its mod list, this opens that mod's factory
 * screen over the current one when given a "config <mod id>" input line. An input line that throws
 * is reported as "? line: reason", and reading goes on.
 */
public final class ClientStart {
	private ClientStart() {
	}

	public static void run(Path gameDirectory, List<String> modIds, List<String> clientEntrypoints, Map<String, String> modMenuEntrypoints) throws Exception {
		Language.load(modIds);
		Minecraft client = new Minecraft(gameDirectory);
		for (String entrypoint : clientEntrypoints) {
			((ClientModInitializer) instantiate(entrypoint)).onInitializeClient();
		}
		Map<String, ConfigScreenFactory<?>> configScreens = new HashMap<>();
		for (Map.Entry<String, String> entrypoint : modMenuEntrypoints.entrySet()) {
			configScreens.put(entrypoint.getKey(), ((ModMenuApi) instantiate(entrypoint.getValue())).getModConfigScreenFactory());
		}
		client.options.load();
		for (KeyMapping mapping : client.options.keyMappings) {
			System.out.println("[controls] " + mapping.getCategory().label().getString() + ": " + Language.getOrDefault(mapping.getName()) + " = " + mapping.getTranslatedKeyMessage().getString());
		}

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				String[] words = line.trim().split("\\s+");
				if (words[0].equals("config")) {
					ConfigScreenFactory<?> factory = configScreens.get(words.length > 1 ? words[1] : "");
					if (factory == null) {
						throw new IllegalArgumentException("no config screen for that mod");
					}
					client.setScreen(factory.create(client.screen));
				} else if (!client.handleInput(line)) {
					break;
				}
			} catch (IndexOutOfBoundsException exception) {
				System.out.println("? " + line.trim() + ": a value is missing or out of range");
			} catch (RuntimeException exception) {
				System.out.println("? " + line.trim() + ": " + exception.getMessage());
			}
		}
	}

	private static Object instantiate(String className) throws ReflectiveOperationException {
		return Class.forName(className, true, ClientStart.class.getClassLoader()).getDeclaredConstructor().newInstance();
	}
}
