/*
 * Enumerates the supported server profiles. Each one carries a translation key for its display
 * name and the highest sword bonus percent that SafeRerollState lets a threshold reach. It also
 * holds the item names shown to the user and a longer list of names used for detection. next steps
 * through the constants in declaration order and wraps around.
 */
package pl.draralia.safereroll.client;

import java.util.List;

import net.minecraft.network.chat.Component;

enum ServerProfile {
   ANARCHIA_GG("server.safe_reroll.anarchia", 50, List.of("Zaczarowanie przedmiotu"), List.of("Zaczarowanie przedmiotu", "Miksowanie przedmiotu", "Przebonuj przedmiot")),
   /**
    * The detection list adds spellings with and without accented letters, and both word endings,
    * beside the shown item names, so it is wider than the reroll item list.
    */
   PYKMC_PL(
      "server.safe_reroll.pykmc",
      50,
      List.of("Miedziane ulepszenie", "\u017belazne ulepszenie", "Z\u0142ote ulepszenie", "Diamentowe ulepszenie", "Szmaragdowe ulepszenie"),
      List.of(
         "Miedziane ulepszenie",
         "Miedziane ulepszenia",
         "\u017belazne ulepszenie",
         "\u017belazne ulepszenia",
         "Zelazne ulepszenie",
         "Zelazne ulepszenia",
         "Z\u0142ote ulepszenie",
         "Z\u0142ote ulepszenia",
         "Zlote ulepszenie",
         "Zlote ulepszenia",
         "Diamentowe ulepszenie",
         "Diamentowe ulepszenia",
         "Szmaragdowe ulepszenie",
         "Szmaragdowe ulepszenia",
         "Ulepszenie",
         "Ulepszenia"
      )
   ),
   MINESTAR_PL("server.safe_reroll.minestar", 50, List.of("Klejnot Zmiany"), List.of("Klejnot Zmiany", "Klejnot Zmiany", "Klejnot zamiany", "Naloz zaklecie na miecz")),
   JJSMP_PL("server.safe_reroll.jjsmp", 50, List.of("KULA WZMOCNIENIA"), List.of("KULA WZMOCNIENIA", "Kula Wzmocnienia", "Ulepszenie przedmiotu", "Ulepsz", "Ulepszenia"));

   private final String translationKey;
   private final int swordBonusLimitPercent;
   private final List<String> rerollItems;
   private final List<String> detectionNames;

   ServerProfile(String translationKey, int swordBonusLimitPercent, List<String> rerollItems, List<String> detectionNames) {
      this.translationKey = translationKey;
      this.swordBonusLimitPercent = swordBonusLimitPercent;
      this.rerollItems = rerollItems;
      this.detectionNames = detectionNames;
   }

   Component asComponent() {
      return Component.translatable(this.translationKey);
   }

   int getSwordBonusLimitPercent() {
      return this.swordBonusLimitPercent;
   }

   String getPrimaryItemName() {
      // Reads index 0, so every constant's item list must stay non-empty; the first entry is the
      // one treated as primary.
      return this.rerollItems.get(0);
   }

   List<String> getRerollItems() {
      return this.rerollItems;
   }

   List<String> getDetectionNames() {
      return this.detectionNames;
   }

   Component itemsAsComponent() {
      // Joins the shown names with a comma and a space as an untranslated literal; two items "A"
      // and "B" give "A, B".
      return Component.literal(String.join(", ", this.rerollItems));
   }

   ServerProfile next() {
      ServerProfile[] values = values();
      // The modulo wraps the last constant, JJSMP_PL, back to ANARCHIA_GG.
      return values[(this.ordinal() + 1) % values.length];
   }
}
