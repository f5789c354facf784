/*
 * Holds the client's reroll settings in memory and mirrors them to a properties file in the Fabric
 * config directory. The constructor first sets every profile's threshold to 0 and then loads the
 * file, so keys that are absent or malformed keep those defaults. Each mutator then rewrites the
 * whole file through save. Thresholds are kept per ServerProfile, each bounded by that profile's
 * sword bonus limit, and 0 means no threshold is chosen.
 */
package pl.draralia.safereroll.client;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SafeRerollState {
   private static final Logger LOGGER = LoggerFactory.getLogger("safe_reroll/state");
   private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("safe_reroll.properties");
   /**
    * After resetThresholds this holds an entry for every ServerProfile; a value of 0 marks an
    * unselected threshold, which is what hasSelectedThreshold tests.
    */
   private final Map<ServerProfile, Integer> thresholdByServer = new EnumMap<>(ServerProfile.class);
   private boolean moduleEnabled = true;
   private boolean actionBarEnabled = true;
   private ServerProfile activeServerProfile = ServerProfile.ANARCHIA_GG;
   private RerollMode mode = RerollMode.SAFE;
   private int rerollDelayTicks = 3;

   SafeRerollState() {
      // resetThresholds must run before load, because load uses each profile's current value as
      // the fallback for a missing key.
      this.resetThresholds();
      this.load();
   }

   boolean isModuleEnabled() {
      return this.moduleEnabled;
   }

   void toggleModuleEnabled() {
      this.moduleEnabled = !this.moduleEnabled;
      this.save();
   }

   boolean isActionBarEnabled() {
      return this.actionBarEnabled;
   }

   void toggleActionBarEnabled() {
      this.actionBarEnabled = !this.actionBarEnabled;
      this.save();
   }

   ServerProfile getActiveServerProfile() {
      return this.activeServerProfile;
   }

   void setActiveServerProfile(ServerProfile activeServerProfile) {
      this.activeServerProfile = activeServerProfile;
      this.save();
   }

   int getSelectedThresholdPercent(ServerProfile profile) {
      return this.thresholdByServer.getOrDefault(profile, 0);
   }

   int getSelectedThresholdPercent() {
      return this.getSelectedThresholdPercent(this.activeServerProfile);
   }

   boolean hasSelectedThreshold(ServerProfile profile) {
      return this.getSelectedThresholdPercent(profile) > 0;
   }

   void selectThresholdPercent(ServerProfile profile, int percent) {
      // Values outside 1 to the profile's limit are ignored and nothing is saved; with a limit of
      // 50, both 0 and 51 do nothing.
      if (percent >= 1 && percent <= profile.getSwordBonusLimitPercent()) {
         int current = this.getSelectedThresholdPercent(profile);
         // Picking the value that is already chosen clears it: with 30 selected, selecting 30
         // stores 0 and selecting 40 stores 40.
         this.thresholdByServer.put(profile, current == percent ? 0 : percent);
         this.save();
      }
   }

   RerollMode getMode() {
      return this.mode;
   }

   void cycleMode() {
      // The switch lists each RerollMode constant with no default, so a new constant will not
      // compile until it gets a case here.
      this.mode = switch (this.mode) {
         case SAFE -> RerollMode.BALANCED;
         case BALANCED -> RerollMode.AGGRESSIVE;
         case AGGRESSIVE -> RerollMode.SAFE;
      };
      this.save();
   }

   int getRerollDelayTicks() {
      return this.rerollDelayTicks;
   }

   void increaseRerollDelayTicks() {
      // Bounded to 0 through 20 ticks, the same range load clamps to; at 20, another increase
      // saves 20 again.
      this.rerollDelayTicks = Math.min(20, this.rerollDelayTicks + 1);
      this.save();
   }

   void decreaseRerollDelayTicks() {
      this.rerollDelayTicks = Math.max(0, this.rerollDelayTicks - 1);
      this.save();
   }

   void reset() {
      // These values match the field initializers, so a reset gives the same state as constructing
      // with no config file.
      this.moduleEnabled = true;
      this.actionBarEnabled = true;
      this.activeServerProfile = ServerProfile.ANARCHIA_GG;
      this.mode = RerollMode.SAFE;
      this.rerollDelayTicks = 3;
      this.resetThresholds();
      this.save();
   }

   private void resetThresholds() {
      this.thresholdByServer.clear();

      for (ServerProfile profile : ServerProfile.values()) {
         this.thresholdByServer.put(profile, 0);
      }
   }

   private void load() {
      // Files.notExists is also false when existence cannot be determined, so the read is
      // attempted in that case and any IOException is logged.
      if (!Files.notExists(CONFIG_PATH)) {
         Properties properties = new Properties();

         try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            properties.load(reader);
         } catch (IOException exception) {
            LOGGER.warn("Failed to load config from {}", CONFIG_PATH, exception);
            // A failed read returns before any field changes, leaving all defaults in place.
            return;
         }

         // Boolean.parseBoolean turns any text except "true", ignoring case, into false, so "yes"
         // disables the module instead of falling back.
         this.moduleEnabled = parseBoolean(properties, "moduleEnabled", this.moduleEnabled);
         this.actionBarEnabled = parseBoolean(properties, "actionBarEnabled", this.actionBarEnabled);
         this.activeServerProfile = parseEnum(properties, "activeServerProfile", ServerProfile.class, this.activeServerProfile);
         this.mode = parseEnum(properties, "mode", RerollMode.class, this.mode);
         // Out-of-range delays are pulled back: 35 becomes 20 and -4 becomes 0.
         this.rerollDelayTicks = clamp(parseInt(properties, "rerollDelayTicks", this.rerollDelayTicks), 0, 20);

         for (ServerProfile profile : ServerProfile.values()) {
            int threshold = parseInt(properties, "threshold." + profile.name(), this.getSelectedThresholdPercent(profile));
            // A stored threshold above the limit is cut down, so 70 with a limit of 50 loads as
            // 50; negatives load as 0.
            this.thresholdByServer.put(profile, clamp(threshold, 0, profile.getSwordBonusLimitPercent()));
         }
      }
   }

   private void save() {
      Properties properties = new Properties();
      properties.setProperty("moduleEnabled", Boolean.toString(this.moduleEnabled));
      properties.setProperty("actionBarEnabled", Boolean.toString(this.actionBarEnabled));
      properties.setProperty("activeServerProfile", this.activeServerProfile.name());
      properties.setProperty("mode", this.mode.name());
      properties.setProperty("rerollDelayTicks", Integer.toString(this.rerollDelayTicks));

      // One key per profile, such as threshold.PYKMC_PL, matching the names that load reads.
      for (ServerProfile profile : ServerProfile.values()) {
         properties.setProperty("threshold." + profile.name(), Integer.toString(this.getSelectedThresholdPercent(profile)));
      }

      try {
         // Creates the config directory if needed before opening the writer, which truncates any
         // existing file.
         Files.createDirectories(CONFIG_PATH.getParent());

         try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            properties.store(writer, "Safe Reroll settings");
         }
      } catch (IOException exception) {
         // A failed write is only logged; the in-memory settings stay changed for this session.
         LOGGER.warn("Failed to save config to {}", CONFIG_PATH, exception);
      }
   }

   private static boolean parseBoolean(Properties properties, String key, boolean fallback) {
      String value = properties.getProperty(key);
      return value == null ? fallback : Boolean.parseBoolean(value);
   }

   private static int parseInt(Properties properties, String key, int fallback) {
      String value = properties.getProperty(key);
      if (value == null) {
         return fallback;
      } else {
         try {
            return Integer.parseInt(value);
         } catch (NumberFormatException exception) {
            return fallback;
         }
      }
   }

   private static <E extends Enum<E>> E parseEnum(Properties properties, String key, Class<E> enumClass, E fallback) {
      String value = properties.getProperty(key);
      if (value == null) {
         return fallback;
      } else {
         try {
            // Enum.valueOf matches the exact constant name, so "safe" falls back while "SAFE"
            // loads.
            return Enum.valueOf(enumClass, value);
         } catch (IllegalArgumentException exception) {
            return fallback;
         }
      }
   }

   private static int clamp(int value, int min, int max) {
      return Math.max(min, Math.min(max, value));
   }
}
