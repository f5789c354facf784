// Stand-in for Fabric Loader's launcher (not served here). It reads every fabric.mod.json on the
// class path, applies their mixin configs with the real Mixin, loads the mods and the stand-in game
// through a class loader that runs Mixin's transformer, and hands the entry points to ClientStart.
package net.fabricmc.loader.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
	/**
	 * Packages that the launcher shares with the game; every other class is loaded, and
	 * transformed, by the game's class loader.
	 */
	private static final String[] SHARED_PACKAGES = {"java.", "javax.", "jdk.", "sun.", "com.google.", "org.objectweb.", "org.spongepowered.", "org.slf4j.", "org.lwjgl.", "net.fabricmc.loader.launch."};

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		// The client reads its events as UTF-8 and prints the same way, whatever the platform's default.
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
		List<String> modIds = new ArrayList<>();
		List<String> clientEntrypoints = new ArrayList<>();
		Map<String, String> modMenuEntrypoints = new LinkedHashMap<>();
		MixinBootstrap.init();
		// Every fabric.mod.json found counts as a mod, with no dependency or environment checks,
		// unlike Fabric Loader.
		for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
			JsonObject mod;
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mod = JsonParser.parseReader(reader).getAsJsonObject();
			}
			String modId = mod.get("id").getAsString();
			modIds.add(modId);
			for (JsonElement config : array(mod, "mixins")) {
				Mixins.addConfiguration(config.getAsString());
			}
			JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
			for (JsonElement entrypoint : array(entrypoints, "client")) {
				clientEntrypoints.add(entrypoint.getAsString());
			}
			for (JsonElement entrypoint : array(entrypoints, "modmenu")) {
				modMenuEntrypoints.put(modId, entrypoint.getAsString());
			}
		}

		// Mixin reaches its DEFAULT phase only through this non-public method.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		GameClassLoader gameLoader = new GameClassLoader(Launcher.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(gameLoader);
		gameLoader.loadClass("net.fabricmc.loader.impl.ClientStart")
			.getMethod("run", Path.class, List.class, List.class, Map.class)
			.invoke(null, Path.of(System.getProperty("gameDir", ".")), modIds, clientEntrypoints, modMenuEntrypoints);
	}

	private static JsonArray array(JsonObject object, String key) {
		return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
	}

	static byte[] readClass(ClassLoader loader, String name) throws IOException {
		try (InputStream input = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return input == null ? null : input.readAllBytes();
		}
	}

	/**
	 * Child-first for everything outside SHARED_PACKAGES, with each class passed through Mixin's
	 * transformer before it is defined.
	 */
	static final class GameClassLoader extends ClassLoader {
		static {
			registerAsParallelCapable();
		}

		GameClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (this.getClassLoadingLock(name)) {
				Class<?> loaded = this.findLoadedClass(name);
				if (loaded == null) {
					byte[] bytes = null;
					if (!isShared(name)) {
						try {
							bytes = readClass(this.getParent(), name);
						} catch (IOException exception) {
							throw new ClassNotFoundException(name, exception);
						}
					}
					if (bytes == null) {
						return super.loadClass(name, resolve);
					}
					bytes = MixinService.transformer().transformClassBytes(name, name, bytes);
					loaded = this.defineClass(name, bytes, 0, bytes.length);
				}
				if (resolve) {
					this.resolveClass(loaded);
				}
				return loaded;
			}
		}

		private static boolean isShared(String name) {
			for (String prefix : SHARED_PACKAGES) {
				if (name.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}
	}
}
