// Stand-in for Fabric Loader's FabricLoader (not served here). The config folder is config/ in the
// game directory, which the system property "gameDir" names (default: the working directory).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return () -> Path.of(System.getProperty("gameDir", ".")).resolve("config");
	}

	Path getConfigDir();
}
