/*
 * End-to-end checks of the Safe Reroll panel and guard: each test runs Launch.play, which starts
 * the client in its own JVM on a fresh temporary game directory, feeds it input lines, and returns
 * everything printed. Assertions read that output, often comparing indexOf positions to check
 * order between renders, and read back config/safe_reroll.properties or options.txt. Tests that
 * call play twice on the same directory check what a restart reads back.
 */
package pl.draralia.safereroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.draralia.safereroll.Launch.ACTION_BAR_BUTTON;
import static pl.draralia.safereroll.Launch.BIND_BUTTON;
import static pl.draralia.safereroll.Launch.CELL_30;
import static pl.draralia.safereroll.Launch.MODULE_BUTTON;
import static pl.draralia.safereroll.Launch.OPEN_PANEL;
import static pl.draralia.safereroll.Launch.PYKMC_TAB;
import static pl.draralia.safereroll.Launch.RESET_BUTTON;
import static pl.draralia.safereroll.Launch.count;
import static pl.draralia.safereroll.Launch.play;
import static pl.draralia.safereroll.Launch.settings;
import static pl.draralia.safereroll.Launch.writeSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job, each run through the stand-in launcher with the mixins applied.
 */
class JobsTest {
	@TempDir
	Path gameDir;

	@Test
	void loadRegistersThePanelKeyInItsCategory() throws Exception {
		String output = play(this.gameDir);

		assertTrue(output.contains("INFO safe_reroll - Safe Reroll initialized"), output);
		assertTrue(output.contains("[controls] Safe Reroll: Open Safe Reroll panel = key.keyboard.345"), output);
		assertFalse(output.contains("Exception") || output.contains("ERROR"), output);
	}

	@Test
	void panelKeyOpensThePanelOnTheNextTickInAWorldOnly() throws Exception {
		// The first press comes before join and the last has no tick after it, so neither opens
		// the panel.
		assertFalse(play(this.gameDir, "key 345", "tick", "join", "tick", "key 345").contains("[screen opened]"));

		String output = play(this.gameDir, OPEN_PANEL, "render");
		assertTrue(output.contains("[screen opened] Safe Reroll"), output);
		assertTrue(output.contains("[screen] text (394, 82) #FFFFFFFF Safe Reroll\n"), output);
		assertTrue(output.contains("[hud] text (355, 428) #FFFFFFFF Safe Reroll panel opened"), output);
	}

	@Test
	void serverTabMakesItsProfileActive() throws Exception {
		String output = play(this.gameDir, OPEN_PANEL, PYKMC_TAB, "render");

		assertEquals("PYKMC_PL", settings(this.gameDir).getProperty("activeServerProfile"));
		assertTrue(output.contains("[screen] text (217, 90) #FF8B96A9 Reroll items: Miedziane ulepszenie, Żelazne ulepszenie, Złote\n"), output);
		assertTrue(output.contains("[screen] text (217, 102) #FF8B96A9 ulepszenie, Diamentowe ulepszenie, Szmaragdowe ulepszenie\n"), output);
		assertTrue(output.contains("#FF8B96A9 Server limit: 50%"), output);
		TreeSet<Integer> cells = new TreeSet<>();
		// White numbers on screen are the threshold cells; a sorted set of them holding exactly 1
		// to 50 means one cell per percent up to the 50% server limit.
		Matcher cell = Pattern.compile("\\[screen] text \\(\\d+, \\d+\\) #FFFFFFFF (\\d+)\n").matcher(output);
		while (cell.find()) {
			cells.add(Integer.parseInt(cell.group(1)));
		}
		assertEquals(50, cells.size());
		assertEquals(1, cells.first());
		assertEquals(50, cells.last());
	}

	@Test
	void thresholdCellSelectsAndClearsThePercent() throws Exception {
		String output = play(this.gameDir, OPEN_PANEL, CELL_30, "render", CELL_30, "render");

		assertTrue(output.contains("[screen] tooltip (570, 250) Block rerolls once a sword has 30% bonus damage or more"), output);
		int armed = output.indexOf("Status: armed, rerolls stop at a sword bonus of 30% or more");
		int selected = output.indexOf("#FFFFFFFF Selected threshold: 30%");
		// Searching from an index checks order: 30% is selected, armed follows, and only after
		// that do the OFF and idle lines of the second render appear.
		assertTrue(selected >= 0 && armed > selected, output);
		assertTrue(output.indexOf("Selected threshold: OFF", armed) > armed, output);
		assertTrue(output.indexOf("Status: idle, pick a threshold to guard rerolls", armed) > armed, output);
		// A cleared threshold is saved as 0.
		assertEquals("0", settings(this.gameDir).getProperty("threshold.ANARCHIA_GG"));
	}

	@Test
	void moduleAndActionBarButtonsToggleTheirSettings() throws Exception {
		String output = play(this.gameDir, OPEN_PANEL, MODULE_BUTTON, ACTION_BAR_BUTTON, "render", MODULE_BUTTON, "render");

		int off = output.indexOf("Module: OFF");
		assertTrue(off > 0 && output.indexOf("Action bar: OFF") > 0, output);
		// The idle status is drawn in #FFFF7A7A while the module is off and in #FF70E08A once it
		// is on again.
		int red = output.indexOf("#FFFF7A7A Status: idle", off);
		int on = output.indexOf("Module: ON", red);
		assertTrue(red > off && on > red, output);
		assertTrue(output.indexOf("#FF70E08A Status: idle", on) > on, output);
		Properties saved = settings(this.gameDir);
		assertEquals("true", saved.getProperty("moduleEnabled"));
		assertEquals("false", saved.getProperty("actionBarEnabled"));
	}

	@Test
	void bindButtonRebindsThePanelKeyAcrossRestarts() throws Exception {
		// Only mouse 3, the last input during capture, is the binding shown; the mouse 0 at the
		// module button's position leaves the module on.
		String capture = play(this.gameDir, OPEN_PANEL, BIND_BUTTON, "key 291", "key 283", "move 260 390", "mouse 0", "mouse 1", "render", "mouse 3", "render");

		assertTrue(capture.contains("Key: press..."), capture);
		assertTrue(capture.contains("#FFF0D665 Press a key or a mouse button for the panel; Escape restores the default"), capture);
		assertFalse(capture.contains("Module: OFF"), capture);
		assertTrue(capture.contains("Panel key: key.mouse.3"), capture);
		assertEquals("key_key.safe_reroll.open_panel:key.mouse.3\n", Files.readString(this.gameDir.resolve("options.txt")));

		// The restart reads options.txt, so mouse 3 opens the panel. Key 256 during capture
		// restores the default without closing the panel, and after binding key 80 the reset
		// button restores it again, so both renders show key.keyboard.345.
		String restarted = play(this.gameDir, "join", "mouse 3", "tick", BIND_BUTTON, "key 256", "render", BIND_BUTTON, "key 80", RESET_BUTTON, "render");
		assertTrue(restarted.contains("[controls] Safe Reroll: Open Safe Reroll panel = key.mouse.3"), restarted);
		assertTrue(restarted.contains("[screen opened] Safe Reroll"), restarted);
		assertFalse(restarted.contains("[screen closed]"), restarted);
		assertEquals(2, count(restarted, "#FF8B96A9 Panel key: key.keyboard.345"), restarted);
		assertEquals("key_key.safe_reroll.open_panel:key.keyboard.345\n", Files.readString(this.gameDir.resolve("options.txt")));
	}

	@Test
	void closingShowsTheClosedLineThenFadesItOut() throws Exception {
		// Renders come 0, 80, 95 and 110 ticks after the close click at (590, 90): the closed line
		// is opaque at 0 and 80, drawn with alpha 0x80 at 95 and gone at 110, giving 3 in all. The
		// later close with key 256 has no render after it.
		String output = play(this.gameDir, OPEN_PANEL, "mouse 0 590 90", "render", "tick 80", "render", "tick 15", "render", "tick 15", "render", "key 345", "tick", "key 256");

		assertEquals(2, count(output, "[screen closed]"), output);
		assertEquals(2, count(output, "[hud] text (355, 428) #FFFFFFFF Safe Reroll panel closed"), output);
		assertEquals(1, count(output, "[hud] text (355, 428) #80FFFFFF Safe Reroll panel closed"), output);
		assertEquals(3, count(output, "Safe Reroll panel closed"), output);
	}

	@Test
	void settingsPersistAndHandEditsAreClamped() throws Exception {
		play(this.gameDir, OPEN_PANEL, PYKMC_TAB, CELL_30);
		String restarted = play(this.gameDir, "config safe_reroll", "render");
		assertTrue(restarted.contains("Selected threshold: 30%") && restarted.contains("Reroll items: Miedziane ulepszenie"), restarted);

		// This replaces the whole file with out-of-range or unknown values. After the module
		// click, the saved file shows them clamped: delay 99 to 20, threshold 80 to 50, FAST to
		// SAFE, and the unknown profile to ANARCHIA_GG.
		writeSettings(this.gameDir, "rerollDelayTicks=99\nthreshold.ANARCHIA_GG=80\nmode=FAST\nactiveServerProfile=HYPIXEL\n");
		String edited = play(this.gameDir, "config safe_reroll", "render", MODULE_BUTTON);
		assertTrue(edited.contains("Selected threshold: 50%"), edited);
		Properties saved = settings(this.gameDir);
		assertEquals("20", saved.getProperty("rerollDelayTicks"));
		assertEquals("50", saved.getProperty("threshold.ANARCHIA_GG"));
		assertEquals("SAFE", saved.getProperty("mode"));
		assertEquals("ANARCHIA_GG", saved.getProperty("activeServerProfile"));
	}

	@Test
	void guardCancelsARerollClickOverTheThreshold() throws Exception {
		writeSettings(this.gameDir, "threshold.ANARCHIA_GG=30\n");
		// Both clicks on the reroll item in slot 4 are blocked, as it stays drawn in its slot at
		// (80, 18) in both renders, yet the message is shown once. The click on the sword in slot
		// 0 goes through, leaving it carried at (16, 26).
		String output = play(this.gameDir,
			"join",
			"container 9 Zaczarowanie przedmiotu",
			"slot 0 minecraft:diamond_sword|Miecz|+35% dodatkowe obrazenia",
			"slot 4 minecraft:paper|Zaczarowanie przedmiotu",
			"click 4",
			"click 4",
			"render",
			"click 0",
			"render");

		String message = "Safe Reroll blocked this click: the sword already has 35% bonus damage (threshold 30%)";
		assertEquals(1, count(output, "[chat] " + message), output);
		assertEquals(1, count(output, "[action bar] " + message), output);
		assertEquals(2, count(output, "[screen] text (80, 18) #FFFFFFFF Zaczarowanie przedmiotu"), output);
		assertTrue(output.contains("[screen] text (16, 26) #FFFFFFFF Miecz"), output);
	}

	@Test
	void modMenuOpensTheSamePanelOnTheSameSettings() throws Exception {
		String output = play(this.gameDir, "config safe_reroll", CELL_30, "key 256", OPEN_PANEL, "render");

		assertEquals(2, count(output, "[screen opened] Safe Reroll"), output);
		assertTrue(output.contains("Selected threshold: 30%"), output);
	}
}
