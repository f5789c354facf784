// Stand-in for Minecraft's Options (the game is not served here): the key mappings, saved to and
// read from options.txt in the game directory as "key_<name>:<key>" lines.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
	public KeyMapping[] keyMappings = new KeyMapping[0];
	private final Path optionsFile;

	Options(Path gameDirectory) {
		this.optionsFile = gameDirectory.resolve("options.txt");
	}

	public void load() throws IOException {
		if (Files.exists(this.optionsFile)) {
			for (String line : Files.readAllLines(this.optionsFile)) {
				for (KeyMapping mapping : this.keyMappings) {
					if (line.startsWith("key_" + mapping.getName() + ":")) {
						mapping.setKey(InputConstants.getKey(line.substring(line.indexOf(':') + 1)));
					}
				}
			}
		}
		KeyMapping.resetMapping();
	}

	public void save() {
		List<String> lines = new ArrayList<>();
		for (KeyMapping mapping : this.keyMappings) {
			lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
		}
		try {
			Files.createDirectories(this.optionsFile.getParent());
			Files.write(this.optionsFile, lines);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
