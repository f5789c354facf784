/*
 * Decides, for each click on a container slot, whether to cancel it because a sword already
 * carries a damage bonus at or above the user's chosen threshold. shouldBlockSlotClick first finds
 * a server profile whose screen heuristics fit the open container, then reads sword tooltips for
 * percentage values, then sorts the clicked slot into an allowed sword move or a blocked reroll
 * action. All text matching goes through normalize and normalizedWords, which fold accents,
 * small-capital letters and punctuation so that phrases match as whole words. Blocked clicks send
 * a throttled chat message and an optional action-bar message, and each decision is logged
 * whenever the screen relates to the PYKMC_PL profile.
 */
package pl.draralia.safereroll.client;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SafeRerollGuard {
	private static final Logger LOGGER = LoggerFactory.getLogger("safe_reroll/guard");
	/**
	 * Captures a signed number of one to three integer digits, with an optional dot or comma
	 * fraction, just before a percent sign; for example "+12,5 %" yields the group "+12,5".
	 */
	private static final Pattern PERCENT_PATTERN = Pattern.compile("([+-]?\\d{1,3}(?:[.,]\\d+)?)\\s*%");
	/**
	 * A tooltip line must contain one of these phrases as whole words before its percentages
	 * count, except in the PYKMC_PL fallback pass, which ignores them.
	 */
	private static final String[] DAMAGE_KEYWORDS = new String[]{"dodatkowe obrazenia", "dodatkowych obrazen", "zwiekszone obrazenia o", "bonus do obrazen", "zadaje", "zadajesz", "damage"};
	private static final String[] REROLL_SCREEN_KEYWORDS = new String[]{"ulepszanie", "miksowanie przedmiotu", "zaczarowanie przedmiotu", "klejnot zmiany", "klejnot zamiany", "kula wzmocnienia", "ulepszenie przedmiotu", "ulepsz", "zmianka"};
	private static final String[] PYKMC_UPGRADE_KEYWORDS = new String[]{"ulepszenie", "ulepszenia"};
	private static final String[] PYKMC_LAYOUT_KEYWORDS = new String[]{"wybierz miecz lub mace", "jak to dziala", "brak ulepszen w dloni"};
	/**
	 * The code treats the last 36 menu slots as the player inventory, so indices below size minus
	 * 36 are the container's own slots; for example a 63-slot menu has 27 custom slots.
	 */
	private static final int PLAYER_INVENTORY_SLOT_COUNT = 36;

	private final SafeRerollState state;
	/**
	 * Wall-clock time of the last shown message, used to limit feedback to one message per 350 ms;
	 * it starts at 0, so the first block always reports.
	 */
	private long lastFeedbackAt;

	SafeRerollGuard(SafeRerollState state) {
		this.state = state;
	}

	/**
	 * Does nothing; all of the guard's work happens when a caller invokes shouldBlockSlotClick.
	 */
	void register() {
	}

	/**
	 * Returns true to cancel the click. The order matters: without a resolved profile or a reached
	 * threshold nothing is blocked, and the allowed-sword check runs before the reroll check so
	 * that moving swords stays possible.
	 */
	boolean shouldBlockSlotClick(Minecraft client, AbstractContainerScreen<?> screen, Slot slot) {
		if (slot == null) {
			debugPykmcDecision(client, screen, null, null, null, "slot-null", false);
			return false;
		}

		ServerProfile profile = resolveScreenProfile(screen);

		if (profile == null) {
			debugPykmcDecision(client, screen, slot, null, null, "profile-unresolved", false);
			return false;
		}

		ReachedBonus reachedBonus = findReachedBonus(client, screen, profile);

		if (reachedBonus == null) {
			debugPykmcDecision(client, screen, slot, profile, null, "threshold-not-reached-or-disabled", false);
			return false;
		}

		// The carried stack is the one held on the mouse cursor, so placing an item counts the
		// same as clicking one.
		ItemStack hoveredStack = slot.getItem();
		ItemStack carriedStack = screen.getMenu().getCarried();

		// For PYKMC_PL, clicking a sword inside a container slot is not treated as allowed here,
		// so that click falls through to the blocking check.
		if (isAllowedSwordInteraction(screen, slot, hoveredStack, carriedStack, profile)) {
			debugPykmcDecision(client, screen, slot, profile, reachedBonus, "allowed-sword-interaction", false);
			return false;
		}

		if (!isBlockedRerollInteraction(screen, slot, hoveredStack, carriedStack, profile)) {
			debugPykmcDecision(client, screen, slot, profile, reachedBonus, "not-a-blocked-reroll-interaction", false);
			return false;
		}

		debugPykmcDecision(client, screen, slot, profile, reachedBonus, "blocked-reroll-interaction", true);
		sendBlockedFeedback(client, reachedBonus);
		return true;
	}

	/**
	 * The active profile is tried first, so it wins when several profiles match; otherwise the
	 * first other profile in enum order that matches is used, and null means no profile fits.
	 */
	private ServerProfile resolveScreenProfile(AbstractContainerScreen<?> screen) {
		ServerProfile activeProfile = state.getActiveServerProfile();

		if (isPotentialRerollScreen(screen, activeProfile)) {
			return activeProfile;
		}

		for (ServerProfile profile : ServerProfile.values()) {
			if (profile != activeProfile && isPotentialRerollScreen(screen, profile)) {
				return profile;
			}
		}

		return null;
	}

	/**
	 * Returns the first sword, in the order collectRelevantStacks gives, whose bonus meets the
	 * threshold; for example threshold 30 and a tooltip reading 32.5% yield ReachedBonus(profile,
	 * 30, 32.5). A threshold of zero or below counts as disabled.
	 */
	private ReachedBonus findReachedBonus(Minecraft client, AbstractContainerScreen<?> containerScreen, ServerProfile profile) {
		// Tooltips need both the player and the level, so without them nothing can be measured.
		if (!state.isModuleEnabled() || client.player == null || client.level == null) {
			return null;
		}

		int threshold = state.getSelectedThresholdPercent(profile);

		if (threshold <= 0) {
			return null;
		}

		for (ItemStack stack : collectRelevantStacks(client, containerScreen, profile)) {
			if (!isSword(stack)) {
				continue;
			}

			double actualPercent = extractSwordDamagePercent(client, stack, profile);

			if (actualPercent >= threshold) {
				return new ReachedBonus(profile, threshold, actualPercent);
			}
		}

		return null;
	}

	private List<ItemStack> collectRelevantStacks(Minecraft client, AbstractContainerScreen<?> containerScreen, ServerProfile profile) {
		List<ItemStack> stacks = new ArrayList<>();

		switch (profile) {
			// Arrow-style cases do not fall through, so each profile adds only its own stacks.
			case ANARCHIA_GG -> {
				int customSlotCount = Math.max(0, containerScreen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);

				for (int slotIndex = 0; slotIndex < customSlotCount; slotIndex++) {
					stacks.add(containerScreen.getMenu().getSlot(slotIndex).getItem());
				}

				stacks.add(containerScreen.getMenu().getCarried());
			}
			case PYKMC_PL -> {
				int customSlotCount = Math.max(0, containerScreen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);
				boolean hasCustomSword = false;

				for (int slotIndex = 0; slotIndex < customSlotCount; slotIndex++) {
					ItemStack slotStack = containerScreen.getMenu().getSlot(slotIndex).getItem();
					stacks.add(slotStack);

					if (isSword(slotStack)) {
						hasCustomSword = true;
					}
				}

				// When the container already holds a sword, only that sword and the cursor stack
				// are checked; break leaves the switch before the main-hand item is added.
				if (hasCustomSword) {
					stacks.add(containerScreen.getMenu().getCarried());
					break;
				}

				stacks.add(containerScreen.getMenu().getCarried());
				stacks.add(client.player.getMainHandItem());
			}
			// These profiles never scan container slots, only the held and the carried item.
			case MINESTAR_PL, JJSMP_PL -> {
				stacks.add(client.player.getMainHandItem());
				stacks.add(containerScreen.getMenu().getCarried());
			}
		}

		return stacks;
	}

	/**
	 * Searches keyword-marked lines first; only PYKMC_PL falls back to any percentage in any
	 * tooltip line. The result -1 means no value was found.
	 */
	private double extractSwordDamagePercent(Minecraft client, ItemStack stack, ServerProfile profile) {
		double keywordMatch = extractSwordDamagePercent(client, stack, true);

		if (keywordMatch >= 0.0D) {
			return keywordMatch;
		}

		if (profile == ServerProfile.PYKMC_PL) {
			return extractSwordDamagePercent(client, stack, false);
		}

		return keywordMatch;
	}

	/**
	 * Returns the largest percentage among the lines it accepts; for example "Dodatkowe obrażenia:
	 * +15% / 20%" passes the keyword test and matches 15 and 20, giving 20.
	 */
	private double extractSwordDamagePercent(Minecraft client, ItemStack stack, boolean requireDamageKeyword) {
		double bestMatch = -1.0D;
		Item.TooltipContext tooltipContext = Item.TooltipContext.of(client.level);

		for (Component line : stack.getTooltipLines(tooltipContext, client.player, TooltipFlag.NORMAL)) {
			String normalizedLine = normalize(line.getString());
			// The percent pattern runs on the plain normalized line, which keeps "%" and signs,
			// while the keyword test uses the word form, where punctuation becomes spaces.
			String normalizedWordsLine = normalizedWords(line.getString());

			if (requireDamageKeyword && !containsAny(normalizedWordsLine, DAMAGE_KEYWORDS)) {
				continue;
			}

			Matcher matcher = PERCENT_PATTERN.matcher(normalizedLine);

			// Negative values never exceed the -1 start, so a line with only negative percentages
			// leaves the result unchanged.
			while (matcher.find()) {
				double parsed = parsePercent(matcher.group(1));

				if (parsed > bestMatch) {
					bestMatch = parsed;
				}
			}
		}

		return bestMatch;
	}

	/**
	 * For PYKMC_PL, clicking a reroll item anywhere, even in the player inventory, blocks, as does
	 * clicking a sword in a container slot. Otherwise only container slots without a sword
	 * involved can block: ANARCHIA_GG and PYKMC_PL block all of them, while the other profiles
	 * block only detection or reroll items.
	 */
	private boolean isBlockedRerollInteraction(AbstractContainerScreen<?> screen, Slot hoveredSlot, ItemStack hoveredStack, ItemStack carriedStack, ServerProfile profile) {
		// indexOf gives -1 for a slot outside the menu, which makes customSlot false.
		int hoveredIndex = screen.getMenu().slots.indexOf(hoveredSlot);
		int customSlotCount = Math.max(0, screen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);
		boolean customSlot = hoveredIndex >= 0 && hoveredIndex < customSlotCount;

		if (profile == ServerProfile.PYKMC_PL && isRerollItem(hoveredStack, profile)) {
			return true;
		}

		if (profile == ServerProfile.PYKMC_PL && customSlot && isSword(hoveredStack)) {
			return true;
		}

		if (!customSlot) {
			return false;
		}

		if (isSword(hoveredStack) || isSword(carriedStack)) {
			return false;
		}

		if (profile == ServerProfile.ANARCHIA_GG || profile == ServerProfile.PYKMC_PL) {
			return true;
		}

		return matchesDetectionName(hoveredStack, profile) || isRerollItem(hoveredStack, profile);
	}

	private boolean isAllowedSwordInteraction(AbstractContainerScreen<?> screen, Slot hoveredSlot, ItemStack hoveredStack, ItemStack carriedStack, ServerProfile profile) {
		if (!isSword(hoveredStack) && !isSword(carriedStack)) {
			return false;
		}

		if (profile == ServerProfile.PYKMC_PL) {
			int hoveredIndex = screen.getMenu().slots.indexOf(hoveredSlot);
			int customSlotCount = Math.max(0, screen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);
			boolean customSwordSlot = hoveredIndex >= 0 && hoveredIndex < customSlotCount && isSword(hoveredStack);

			if (customSwordSlot) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Matches by registry path suffix, for example "diamond_sword", so any item whose path ends in
	 * "_sword" counts; empty stacks never do.
	 */
	private boolean isSword(ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}

		String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
		return path.endsWith("_sword");
	}

	/**
	 * Reroll items are recognised by display name, against the profile's reroll list and, for
	 * PYKMC_PL only, the generic upgrade words.
	 */
	private boolean isRerollItem(ItemStack stack, ServerProfile profile) {
		if (stack.isEmpty()) {
			return false;
		}

		String normalizedName = normalizedWords(stack.getHoverName().getString());
		return matchesConfiguredName(normalizedName, profile.getRerollItems()) || matchesGenericPykmcUpgrade(normalizedName, profile);
	}

	/**
	 * ANARCHIA_GG matches on a title marker, or on a compact screen with one to nine custom slots
	 * that holds a detection or reroll item. PYKMC_PL needs exactly 27 custom slots plus a title
	 * or layout marker, and MINESTAR_PL and JJSMP_PL need both a title marker and such an item.
	 * Both switches cover every profile, so a new ServerProfile constant needs new cases here.
	 */
	private boolean isPotentialRerollScreen(AbstractContainerScreen<?> screen, ServerProfile profile) {
		String normalizedTitle = normalizedWords(screen.getTitle().getString());
		boolean hasRerollItem = hasCustomDetectionItem(screen, profile);
		boolean hasPykmcLayoutMarker = hasCustomKeyword(screen, PYKMC_LAYOUT_KEYWORDS);
		int customSlotCount = Math.max(0, screen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);
		boolean titleHasProfileMarker = switch (profile) {
			case ANARCHIA_GG -> containsPhrase(normalizedTitle, "zaczarowanie przedmiotu")
				|| containsPhrase(normalizedTitle, "miksowanie przedmiotu")
				|| containsPhrase(normalizedTitle, "zmianka");
			case PYKMC_PL -> containsRerollItemName(normalizedTitle, profile) || containsPhrase(normalizedTitle, "ulepszanie");
			// Matching is on whole words, so "mag" does not match a longer word that merely starts
			// with it.
			case MINESTAR_PL -> containsPhrase(normalizedTitle, "mag");
			case JJSMP_PL -> containsPhrase(normalizedTitle, "ulepsz") || containsPhrase(normalizedTitle, "ulepszanie");
		};
		boolean containerHasMarker = containsAny(normalizedTitle, REROLL_SCREEN_KEYWORDS);
		boolean compactUtilityScreen = customSlotCount > 0 && customSlotCount <= 9;

		return switch (profile) {
			case ANARCHIA_GG -> titleHasProfileMarker || (compactUtilityScreen && hasRerollItem);
			case PYKMC_PL -> customSlotCount == 27 && (titleHasProfileMarker || hasPykmcLayoutMarker);
			case MINESTAR_PL -> titleHasProfileMarker && hasRerollItem;
			case JJSMP_PL -> titleHasProfileMarker && hasRerollItem;
		};
	}

	/**
	 * Scans only container slots; the player's own inventory never marks a screen.
	 */
	private boolean hasCustomDetectionItem(AbstractContainerScreen<?> screen, ServerProfile profile) {
		int customSlotCount = Math.max(0, screen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);

		for (int slotIndex = 0; slotIndex < customSlotCount; slotIndex++) {
			ItemStack stack = screen.getMenu().getSlot(slotIndex).getItem();

			if (matchesDetectionName(stack, profile) || isRerollItem(stack, profile)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true on the first non-empty container item whose display name contains any keyword
	 * as whole words.
	 */
	private boolean hasCustomKeyword(AbstractContainerScreen<?> screen, String[] keywords) {
		int customSlotCount = Math.max(0, screen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);

		for (int slotIndex = 0; slotIndex < customSlotCount; slotIndex++) {
			ItemStack stack = screen.getMenu().getSlot(slotIndex).getItem();

			if (stack.isEmpty()) {
				continue;
			}

			String normalizedName = normalizedWords(stack.getHoverName().getString());

			if (containsAny(normalizedName, keywords)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Titles are compared against the profile's detection names rather than its reroll items, plus
	 * the PYKMC_PL upgrade words.
	 */
	private boolean containsRerollItemName(String normalizedText, ServerProfile profile) {
		return matchesConfiguredName(normalizedText, profile.getDetectionNames()) || matchesGenericPykmcUpgrade(normalizedText, profile);
	}

	private boolean matchesDetectionName(ItemStack stack, ServerProfile profile) {
		if (stack.isEmpty()) {
			return false;
		}

		String normalizedName = normalizedWords(stack.getHoverName().getString());
		return matchesConfiguredName(normalizedName, profile.getDetectionNames()) || matchesGenericPykmcUpgrade(normalizedName, profile);
	}

	/**
	 * Configured names are normalized by containsPhrase, so they may be written with accents or
	 * capitals; an empty list matches nothing.
	 */
	private boolean matchesConfiguredName(String normalizedText, List<String> configuredNames) {
		for (String configuredName : configuredNames) {
			if (containsPhrase(normalizedText, configuredName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Restricted to PYKMC_PL, so generic words like "ulepszenie" never mark screens or items for
	 * other profiles.
	 */
	private boolean matchesGenericPykmcUpgrade(String normalizedText, ServerProfile profile) {
		return profile == ServerProfile.PYKMC_PL && containsAny(normalizedText, PYKMC_UPGRADE_KEYWORDS);
	}

	/**
	 * Clicks within 350 ms of the last message are still blocked but stay silent. The message
	 * takes the formatted actual bonus and the threshold, and it always goes to chat, plus the
	 * action bar when that option is on.
	 */
	private void sendBlockedFeedback(Minecraft client, ReachedBonus reachedBonus) {
		long now = System.currentTimeMillis();

		if (now - lastFeedbackAt < 350L) {
			return;
		}

		lastFeedbackAt = now;
		Component message = Component.translatable(
			"message.safe_reroll.blocked",
			formatPercent(reachedBonus.actualPercent()),
			Integer.toString(reachedBonus.thresholdPercent())
		).withStyle(ChatFormatting.WHITE);

		if (state.isActionBarEnabled()) {
			// client.player is non-null here because findReachedBonus returns a result only when a
			// player exists.
			client.player.sendOverlayMessage(message);
		}

		client.player.sendSystemMessage(message);
	}

	/**
	 * Writes a one-line decision summary and then details on profile matches, the hovered, carried
	 * and container stacks, at info level.
	 */
	private void debugPykmcDecision(
		Minecraft client,
		AbstractContainerScreen<?> screen,
		Slot hoveredSlot,
		ServerProfile resolvedProfile,
		ReachedBonus reachedBonus,
		String decision,
		boolean blocked
	) {
		if (!shouldLogPykmcDebug(screen, resolvedProfile)) {
			return;
		}

		// When no profile was resolved, stacks are still described with the PYKMC_PL rules.
		ServerProfile debugProfile = resolvedProfile != null ? resolvedProfile : ServerProfile.PYKMC_PL;
		int hoveredIndex = hoveredSlot == null ? -1 : screen.getMenu().slots.indexOf(hoveredSlot);
		int customSlotCount = Math.max(0, screen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);
		ItemStack hoveredStack = hoveredSlot == null ? ItemStack.EMPTY : hoveredSlot.getItem();
		ItemStack carriedStack = screen.getMenu().getCarried();
		// -1 marks that no profile was resolved and so no threshold applies.
		int resolvedThreshold = (resolvedProfile == null) ? -1 : state.getSelectedThresholdPercent(resolvedProfile);

		LOGGER.info(
			"[PYKMC_DEBUG] decision={} blocked={} activeProfile={} resolvedProfile={} pykmcMatch={} moduleEnabled={} actionBarEnabled={} screenClass={} title=\"{}\" customSlots={} hoveredIndex={} resolvedThreshold={} pykmcThreshold={} reachedBonus={}",
			decision,
			blocked,
			state.getActiveServerProfile(),
			resolvedProfile,
			isPotentialRerollScreen(screen, ServerProfile.PYKMC_PL),
			state.isModuleEnabled(),
			state.isActionBarEnabled(),
			screen.getClass().getSimpleName(),
			screen.getTitle().getString(),
			customSlotCount,
			hoveredIndex,
			resolvedThreshold,
			state.getSelectedThresholdPercent(ServerProfile.PYKMC_PL),
			describeReachedBonus(reachedBonus)
		);
		LOGGER.info("[PYKMC_DEBUG] profileMatches={}", describeProfileMatches(screen));
		LOGGER.info("[PYKMC_DEBUG] hovered={}", describeStack(client, hoveredStack, debugProfile));
		LOGGER.info("[PYKMC_DEBUG] carried={}", describeStack(client, carriedStack, debugProfile));
		LOGGER.info("[PYKMC_DEBUG] customStacks={}", describeCustomStacks(client, screen, debugProfile));
	}

	/**
	 * Logs when the resolved or active profile is PYKMC_PL, or when the screen passes the PYKMC_PL
	 * heuristics on its own.
	 */
	private boolean shouldLogPykmcDebug(AbstractContainerScreen<?> screen, ServerProfile resolvedProfile) {
		return resolvedProfile == ServerProfile.PYKMC_PL
			|| state.getActiveServerProfile() == ServerProfile.PYKMC_PL
			|| isPotentialRerollScreen(screen, ServerProfile.PYKMC_PL);
	}

	/**
	 * Produces text such as "ANARCHIA_GG=false, PYKMC_PL=true", one entry per profile in enum
	 * order.
	 */
	private String describeProfileMatches(AbstractContainerScreen<?> screen) {
		StringBuilder builder = new StringBuilder();

		for (ServerProfile profile : ServerProfile.values()) {
			if (builder.length() > 0) {
				builder.append(", ");
			}

			builder.append(profile.name()).append('=').append(isPotentialRerollScreen(screen, profile));
		}

		return builder.toString();
	}

	/**
	 * Formats each container slot as "#index:description", joined by " | ", for example
	 * "#0:<empty> | #1:name=...".
	 */
	private String describeCustomStacks(Minecraft client, AbstractContainerScreen<?> screen, ServerProfile profile) {
		int customSlotCount = Math.max(0, screen.getMenu().slots.size() - PLAYER_INVENTORY_SLOT_COUNT);

		if (customSlotCount == 0) {
			return "<none>";
		}

		StringBuilder builder = new StringBuilder();

		for (int slotIndex = 0; slotIndex < customSlotCount; slotIndex++) {
			if (builder.length() > 0) {
				builder.append(" | ");
			}

			builder.append('#')
				.append(slotIndex)
				.append(':')
				.append(describeStack(client, screen.getMenu().getSlot(slotIndex).getItem(), profile));
		}

		return builder.toString();
	}

	/**
	 * The percent stays "n/a" for non-swords or when no player or level exists, and reads
	 * "not-found" when a sword's tooltip holds no usable percentage.
	 */
	private String describeStack(Minecraft client, ItemStack stack, ServerProfile profile) {
		if (stack.isEmpty()) {
			return "<empty>";
		}

		String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
		String percent = "n/a";

		if (client.player != null && client.level != null && isSword(stack)) {
			double extractedPercent = extractSwordDamagePercent(client, stack, profile);
			percent = extractedPercent >= 0.0D ? formatPercent(extractedPercent) : "not-found";
		}

		return "name=\"" + stack.getHoverName().getString()
			+ "\", item=" + itemId
			+ ", count=" + stack.getCount()
			+ ", sword=" + isSword(stack)
			+ ", rerollItem=" + isRerollItem(stack, profile)
			+ ", detectionName=" + matchesDetectionName(stack, profile)
			+ ", percent=" + percent;
	}

	private String describeReachedBonus(ReachedBonus reachedBonus) {
		if (reachedBonus == null) {
			return "<none>";
		}

		return "profile=" + reachedBonus.profile().name()
			+ ", threshold=" + reachedBonus.thresholdPercent()
			+ ", actual=" + formatPercent(reachedBonus.actualPercent());
	}

	/**
	 * Returns true at the first keyword found as whole words in the text.
	 */
	private static boolean containsAny(String text, String[] keywords) {
		for (String keyword : keywords) {
			if (containsPhrase(text, keyword)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * NFKD splits accented letters into a base letter and combining marks, which are then removed;
	 * "ł" has no such decomposition, so it is replaced explicitly.
	 */
	private static String normalize(String text) {
		String normalized = Normalizer.normalize(text, Normalizer.Form.NFKD)
			.replaceAll("\\p{M}+", "")
			.toLowerCase(Locale.ROOT)
			.replace('ł', 'l');
		// Map small-capital lookalike letters to plain ASCII.
		return normalized
			.replace('ᴜ', 'u')
			.replace('ʟ', 'l')
			.replace('ᴇ', 'e')
			.replace('ᴘ', 'p')
			.replace('ѕ', 's')
			.replace('ᴢ', 'z')
			.replace('ᴀ', 'a')
			.replace('ɴ', 'n')
			.replace('ɪ', 'i')
			.replace('ʏ', 'y')
			.replace('ᴋ', 'k')
			.replace('ᴍ', 'm')
			.replace('ᴄ', 'c')
			.replace('ʀ', 'r')
			.replace('ʜ', 'h')
			.replace('ᴅ', 'd')
			.replace('ᴏ', 'o')
			.replace('ᴛ', 't')
			.replace('ᴡ', 'w')
			.replace('ᴊ', 'j');
	}

	/**
	 * Padding with spaces makes contains match whole words only: " ulepsz " is not found in "
	 * ulepszanie przedmiotu ". Every run of characters other than a-z and 0-9 becomes a single
	 * space.
	 */
	private static String normalizedWords(String text) {
		String normalized = normalize(text).replaceAll("[^a-z0-9]+", " ").trim();
		return " " + normalized + " ";
	}

	private static boolean containsPhrase(String normalizedText, String phrase) {
		return normalizedText.contains(normalizedWords(phrase));
	}

	/**
	 * A comma decimal is turned into a dot, so "12,5" parses as 12.5; a parse failure returns the
	 * same -1 used for not found.
	 */
	private static double parsePercent(String rawValue) {
		try {
			return Double.parseDouble(rawValue.replace(',', '.'));
		} catch (NumberFormatException ignored) {
			return -1.0D;
		}
	}

	/**
	 * Values within 0.001 of a whole number print without decimals, so 24.9996 gives "25%"; others
	 * print one decimal with a dot, as in "12.5%".
	 */
	private static String formatPercent(double value) {
		if (Math.abs(value - Math.rint(value)) < 0.001D) {
			return Integer.toString((int) Math.rint(value)) + "%";
		}

		return String.format(Locale.US, "%.1f%%", value);
	}

	/**
	 * Carries the profile, its threshold and the measured percentage into the feedback message and
	 * the debug log.
	 */
	private record ReachedBonus(ServerProfile profile, int thresholdPercent, double actualPercent) {
	}
}
