/*
 * Each test writes a threshold for the profile under test and scripts containers and slots whose
 * items carry a name and tooltip lines split by |. It then reads the guard's outcome from the
 * output: a chat message or a decision= log line for a block, and a stack drawn in its slot or at
 * the carried position for whether a click went through.
 */
package pl.draralia.safereroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.draralia.safereroll.Launch.MODULE_BUTTON;
import static pl.draralia.safereroll.Launch.OPEN_PANEL;
import static pl.draralia.safereroll.Launch.count;
import static pl.draralia.safereroll.Launch.play;
import static pl.draralia.safereroll.Launch.playWith;
import static pl.draralia.safereroll.Launch.writeSettings;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the jobs rest on: which screens each profile recognises, what it blocks, how the bonus
 * is read from a tooltip, and when the status line yields to another mod.
 */
class RulesTest {
	// A click that went through leaves the clicked stack carried, drawn at the pointer.
	private static final String CARRIED_FROM_SLOT_4 = "[screen] text (88, 26) #FFFFFFFF ";

	@TempDir
	Path gameDir;

	@Test
	void pykmcNeedsTwentySevenSlotsAndBlocksUpgradesAnywhere() throws Exception {
		writeSettings(this.gameDir, "threshold.PYKMC_PL=30\n");
		// Three clicks with a sword held at 42%. Slot 40, past the 27 container slots, holds an
		// upgrade and is the one blocked. In the 9-slot Ulepszanie screen the same item is carried
		// after the click, so it was let through.
		String output = play(this.gameDir,
			"join",
			"hold minecraft:netherite_sword|Miecz|Obrazenia +42%",
			"container 27 Menu",
			"slot 0 minecraft:paper|Wybierz miecz lub mace",
			"slot 40 minecraft:gold_ingot|Zlote ulepszenie",
			"click 40",
			"click 30",
			"container 9 Ulepszanie",
			"slot 4 minecraft:gold_ingot|Zlote ulepszenie",
			"click 4",
			"render");

		assertEquals(1, count(output, "decision=blocked-reroll-interaction"), output);
		// An allowed click is checked at mouseClicked and again at slotClicked.
		assertEquals(2, count(output, "decision=not-a-blocked-reroll-interaction"), output);
		assertEquals(1, count(output, "[chat] Safe Reroll blocked this click: the sword already has 42% bonus damage (threshold 30%)"), output);
		assertTrue(output.contains(CARRIED_FROM_SLOT_4 + "Zlote ulepszenie"), output);
	}

	@Test
	void mineStarAndJjsmpNeedTheirTitleAndRerollItemAndReadTheMainHand() throws Exception {
		writeSettings(this.gameDir, "threshold.MINESTAR_PL=30\nthreshold.JJSMP_PL=30\n");
		// Klejnot Zmiany stays in slot 4 while the stone from slot 5 is carried at (106, 26), and
		// KULA WZMOCNIENIA stays in its slot too; the one message reads 40% from the held sword.
		String output = play(this.gameDir,
			"join",
			"hold minecraft:diamond_sword|Miecz|Zadaje +40% obrazen",
			"container 9 Mag",
			"slot 4 minecraft:emerald|Klejnot Zmiany",
			"slot 5 minecraft:stone|Kamien",
			"click 4",
			"click 5",
			"render",
			"container 9 Ulepsz miecz",
			"slot 4 minecraft:ender_pearl|KULA WZMOCNIENIA",
			"click 4",
			"render");

		assertEquals(1, count(output, "[chat] Safe Reroll blocked this click: the sword already has 40% bonus damage (threshold 30%)"), output);
		assertTrue(output.contains("[screen] text (80, 18) #FFFFFFFF Klejnot Zmiany"), output);
		assertTrue(output.contains("[screen] text (106, 26) #FFFFFFFF Kamien"), output);
		assertTrue(output.contains("[screen] text (80, 18) #FFFFFFFF KULA WZMOCNIENIA"), output);
	}

	@Test
	void bonusComesFromDamageLinesAtOrAboveTheThresholdWithTheModuleOn() throws Exception {
		writeSettings(this.gameDir, "threshold.ANARCHIA_GG=12\n");
		String reroll = "slot 4 minecraft:paper|Zaczarowanie przedmiotu";
		// With the threshold at 12: attack speed +45% is not a damage line and +11% is below, so
		// neither is blocked, while +12,5 % parses as 12.5 and is blocked. A Skrzynia screen with
		// a different item is not guarded, nor is the same blocked setup once the module is off,
		// hence one message and one in-slot render.
		String output = play(this.gameDir,
			"join",
			"container 9 Zaczarowanie przedmiotu",
			"slot 0 minecraft:iron_sword|Miecz|Szybkosc ataku +45%",
			reroll,
			"click 4",
			"container 9 Zaczarowanie przedmiotu",
			"slot 0 minecraft:iron_sword|Miecz|+11% dodatkowe obrazenia",
			reroll,
			"click 4",
			"container 9 Zaczarowanie przedmiotu",
			"slot 0 minecraft:iron_sword|Miecz|Szybkosc ataku +45%|+12,5 % dodatkowe obrazenia",
			reroll,
			"click 4",
			"render",
			"container 9 Skrzynia",
			"slot 0 minecraft:iron_sword|Miecz|+12,5 % dodatkowe obrazenia",
			reroll.replace("Zaczarowanie", "Stare"),
			"click 4",
			"config safe_reroll",
			MODULE_BUTTON,
			"key 256",
			"container 9 Zaczarowanie przedmiotu",
			"slot 0 minecraft:iron_sword|Miecz|+12,5 % dodatkowe obrazenia",
			reroll,
			"click 4",
			"render");

		assertEquals(1, count(output, "[chat] Safe Reroll blocked this click: the sword already has 12.5% bonus damage (threshold 12%)"), output);
		assertEquals(1, count(output, "[chat]"), output);
		assertEquals(1, count(output, "[screen] text (80, 18) #FFFFFFFF Zaczarowanie przedmiotu"), output);
		assertTrue(output.contains(CARRIED_FROM_SLOT_4 + "Zaczarowanie przedmiotu"), output);
	}

	@Test
	void statusLineYieldsToAnotherModsUnexpiredClaimOnly() throws Exception {
		// OtherStatusMod claims the status line each tick until now plus ttl. 10000 ms keeps the
		// claim live, so no [hud] line is drawn; -1000 sets an expiry already past, so the
		// panel-opened line shows.
		String claimed = playWith(this.gameDir, List.of("-Dother_mod.ttl_ms=10000"), OPEN_PANEL, "tick", "render");
		assertFalse(claimed.contains("[hud]"), claimed);

		String expired = playWith(this.gameDir, List.of("-Dother_mod.ttl_ms=-1000"), OPEN_PANEL, "tick", "render");
		assertTrue(expired.contains("[hud] text (355, 428) #FFFFFFFF Safe Reroll panel opened"), expired);
	}
}
