/*
 * Runs the client in a child JVM for the tests and reads back what it leaves. playWith builds the
 * command, writes the input lines and collects stdout and stderr together. The file helpers read
 * or replace config/safe_reroll.properties under the same game directory the child was given.
 */
package pl.draralia.safereroll;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in launcher as the README does, in a JVM of its own, feeds it input lines and
 * returns everything it printed, the log included.
 */
final class Launch {
	// Panel positions in the 854 by 480 GUI, the same for every profile.
	static final String PYKMC_TAB = "mouse 0 375 140";
	static final String CELL_30 = "mouse 0 570 250";
	static final String MODULE_BUTTON = "mouse 0 260 390";
	static final String ACTION_BAR_BUTTON = "mouse 0 370 390";
	static final String BIND_BUTTON = "mouse 0 500 390";
	static final String RESET_BUTTON = "mouse 0 610 390";
	/**
	 * Holds newlines, so String.join in playWith turns it into three input lines.
	 */
	static final String OPEN_PANEL = "join\nkey 345\ntick";

	private Launch() {
	}

	static String play(Path gameDir, String... lines) throws Exception {
		return playWith(gameDir, List.of(), lines);
	}

	static String playWith(Path gameDir, List<String> jvmOptions, String... lines) throws Exception {
		// Uses the same java binary and class path as the test JVM, so the stubs, the mod and
		// OtherStatusMod are all loadable in the child.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-DgameDir=" + gameDir));
		command.addAll(jvmOptions);
		command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher"));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			// quit is appended after the lines, and closing the writer ends the child's input.
			input.write(String.join("\n", lines) + "\nquit\n");
		}
		// Reading all output before waitFor keeps the child from blocking on a full pipe; the
		// output doubles as the failure message on a 60-second timeout.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), output);
		return output;
	}

	static Properties settings(Path gameDir) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(gameDir.resolve("config/safe_reroll.properties"))) {
			properties.load(reader);
		}
		return properties;
	}

	static void writeSettings(Path gameDir, String text) throws IOException {
		Files.createDirectories(gameDir.resolve("config"));
		Files.writeString(gameDir.resolve("config/safe_reroll.properties"), text);
	}

	static int count(String output, String text) {
		// Pattern.quote makes brackets and # literal; matches are counted without overlap.
		Matcher matcher = Pattern.compile(Pattern.quote(text)).matcher(output);
		int found = 0;
		while (matcher.find()) {
			found++;
		}
		return found;
	}
}
