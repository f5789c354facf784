/*
 * Client entry point. On startup it registers four things: a rebindable open-panel key (right
 * control by default), an end-of-tick handler, a HUD element drawn after the experience level, and
 * the slot-click guard. Each tick advances a short status line through a fully opaque phase and
 * then a fading phase. Each tick also opens the settings screen once for every key press while a
 * player exists. The status line is centred and follows the open settings screen vertically. It is
 * drawn only while this mod holds, or nobody holds, an ownership claim kept in JVM system
 * properties.
 */
package pl.draralia.safereroll.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.Slot;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SafeRerollClient implements ClientModInitializer {
	public static final String MOD_ID = "safe_reroll";
	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static final InputConstants.Key DEFAULT_OPEN_PANEL_KEY = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_RIGHT_CONTROL);

	/**
	 * Timing is in client ticks at 20 per second: 80 ticks (four seconds) fully opaque, then 30
	 * ticks fading out.
	 */
	private static final int PANEL_STATUS_HOLD_TICKS = 20 * 4;
	private static final int PANEL_STATUS_FADE_TICKS = 20 + 10;
	private static final int PANEL_STATUS_OFFSET_Y = 6;
	private static final int PANEL_STATUS_BOTTOM_MARGIN = 8;
	/**
	 * The owner's mod id and its expiry deadline in epoch milliseconds, stored as JVM-wide system
	 * properties.
	 */
	private static final String PANEL_STATUS_OWNER_KEY = "pl.draralia.mods.panel_status.owner";
	private static final String PANEL_STATUS_OWNER_UNTIL_KEY = "pl.draralia.mods.panel_status.owner_until_ms";

	/**
	 * One state instance is passed to the guard and to every SafeRerollScreen built here, so they
	 * all see the same object.
	 */
	private static final SafeRerollState STATE = new SafeRerollState();
	private static final SafeRerollGuard GUARD = new SafeRerollGuard(STATE);

	private static KeyMapping openPanelKey;
	/**
	 * Pending messages; the shown message lives in activePanelStatus with its own hold and fade
	 * counters.
	 */
	private static final Deque<Component> panelStatusQueue = new ArrayDeque<>();
	private static Component activePanelStatus;
	private static int panelStatusHoldTicks;
	private static int panelStatusFadeTicks;
	private static int panelStatusAnchorY = PANEL_STATUS_OFFSET_Y;

	@Override
	public void onInitializeClient() {
		openPanelKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.safe_reroll.open_panel",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_RIGHT_CONTROL,
			KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "general"))
		));

		ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
		HudElementRegistry.attachElementAfter(
			VanillaHudElements.EXPERIENCE_LEVEL,
			Identifier.fromNamespaceAndPath(MOD_ID, "panel_status"),
			(guiGraphics, tickCounter) -> renderPanelStatus(guiGraphics)
		);
		GUARD.register();
		LOGGER.info("Safe Reroll initialized");
	}

	private void onEndTick(Minecraft client) {
		tickPanelStatus();
		// Drains every press recorded since the last tick. Presses made with no player are still
		// consumed and dropped, so they cannot open the screen later.
		while (openPanelKey.consumeClick()) {
			if (client.player == null) {
				continue;
			}

			client.setScreen(new SafeRerollScreen(STATE));
			showPanelStatus(Component.translatable("message.safe_reroll.opened"));
		}
	}

	static void showPanelStatus(Component message) {
		showPanelStatus(message, PANEL_STATUS_OFFSET_Y);
	}

	static void showPanelStatus(Component message, int anchorY) {
		if (message == null) {
			return;
		}

		// A new message replaces any queued ones and restarts the full hold and fade timing at
		// once.
		panelStatusQueue.clear();
		activePanelStatus = message;
		panelStatusHoldTicks = PANEL_STATUS_HOLD_TICKS;
		panelStatusFadeTicks = PANEL_STATUS_FADE_TICKS;
		// The anchor never goes above the top offset of 6, even when a smaller or negative value
		// is passed.
		panelStatusAnchorY = Math.max(PANEL_STATUS_OFFSET_Y, anchorY);
		claimPanelStatusOwner();
	}

	private static void tickPanelStatus() {
		// With nothing shown, the next queued message is taken; an empty queue releases the
		// ownership claim.
		if (activePanelStatus == null) {
			startNextPanelStatus();
			return;
		}
		// Hold counts down first, then fade, so a message lasts 80 + 30 = 110 ticks before the
		// next one starts.
		if (panelStatusHoldTicks > 0) {
			panelStatusHoldTicks--;
			return;
		}
		if (panelStatusFadeTicks > 0) {
			panelStatusFadeTicks--;
			return;
		}

		startNextPanelStatus();
	}

	private static void startNextPanelStatus() {
		activePanelStatus = panelStatusQueue.pollFirst();
		if (activePanelStatus == null) {
			panelStatusHoldTicks = 0;
			panelStatusFadeTicks = 0;
			releasePanelStatusOwner();
			return;
		}
		panelStatusHoldTicks = PANEL_STATUS_HOLD_TICKS;
		panelStatusFadeTicks = PANEL_STATUS_FADE_TICKS;
		claimPanelStatusOwner();
	}

	private static void renderPanelStatus(GuiGraphicsExtractor guiGraphics) {
		if (activePanelStatus == null) {
			return;
		}

		float alpha = panelStatusAlpha();
		if (alpha <= 0.0F) {
			return;
		}
		// A live claim by another mod suppresses drawing while this mod's timers keep running.
		if (!isPanelStatusOwner()) {
			return;
		}

		Minecraft client = Minecraft.getInstance();
		Font font = client.font;
		Component message = UiText.smooth(activePanelStatus);
		int width = guiGraphics.guiWidth();
		int textWidth = font.width(message);
		int textX = (width - textWidth) / 2;
		int textY = panelStatusY(client, guiGraphics.guiHeight(), font.lineHeight);
		// Converts opacity to 0–255; for example, 15 of 30 fade ticks gives 0.5, which rounds to
		// 128.
		int textAlpha = Math.max(0, Math.min(255, Math.round(255.0F * alpha)));

		guiGraphics.text(font, message, textX, textY, withAlpha(0xFFFFFF, textAlpha), false);
	}

	private static int panelStatusY(Minecraft client, int guiHeight, int textHeight) {
		int minimumY = Math.max(PANEL_STATUS_OFFSET_Y, panelStatusAnchorY);
		Screen screen = client.screen;
		// While the settings screen is open, its own status position can push the line down. The
		// anchor keeps that value, so the line stays there after the screen closes.
		if (screen instanceof SafeRerollScreen safeRerollScreen) {
			minimumY = Math.max(minimumY, safeRerollScreen.panelStatusY());
			panelStatusAnchorY = minimumY;
		}
		// The bottom limit leaves a margin of 8; for example, a height of 240 and a line height of
		// 9 give 223. It is never below minimumY, so minimumY comes back unchanged.
		int maximumY = Math.max(minimumY, guiHeight - textHeight - PANEL_STATUS_BOTTOM_MARGIN);
		return Mth.clamp(minimumY, minimumY, maximumY);
	}

	private static float panelStatusAlpha() {
		if (panelStatusHoldTicks > 0) {
			return 1.0F;
		}
		if (panelStatusFadeTicks <= 0) {
			return 0.0F;
		}

		// Fades linearly with the remaining ticks; for example, 30 of 30 gives 1.0 and 6 of 30
		// gives 0.2.
		return Mth.clamp(panelStatusFadeTicks / (float) PANEL_STATUS_FADE_TICKS, 0.0F, 1.0F);
	}

	private static int withAlpha(int rgbColor, int alpha) {
		// Places alpha in the top byte, so white with alpha 128 becomes 0x80FFFFFF.
		return alpha << 24 | rgbColor & 0xFFFFFF;
	}

	// Shared system properties let cooperating mods avoid drawing their status lines over each other.
	private static void claimPanelStatusOwner() {
		System.setProperty(PANEL_STATUS_OWNER_KEY, MOD_ID);
		// The claim covers the full display time plus 5 spare ticks at 50 ms each: (80 + 30 + 5) *
		// 50 = 5750 ms from now.
		long ttlMs = (PANEL_STATUS_HOLD_TICKS + PANEL_STATUS_FADE_TICKS + 5L) * 50L;
		System.setProperty(PANEL_STATUS_OWNER_UNTIL_KEY, Long.toString(System.currentTimeMillis() + ttlMs));
	}

	private static void releasePanelStatusOwner() {
		// Clears only this mod's own claim, leaving another mod's claim in place.
		if (MOD_ID.equals(System.getProperty(PANEL_STATUS_OWNER_KEY, ""))) {
			System.clearProperty(PANEL_STATUS_OWNER_KEY);
			System.clearProperty(PANEL_STATUS_OWNER_UNTIL_KEY);
		}
	}

	private static boolean isPanelStatusOwner() {
		String owner = System.getProperty(PANEL_STATUS_OWNER_KEY, "");
		// With no owner recorded, the line is free to draw.
		if (owner.isEmpty()) {
			return true;
		}

		long ownerUntilMs;
		try {
			ownerUntilMs = Long.parseLong(System.getProperty(PANEL_STATUS_OWNER_UNTIL_KEY, "0"));
		} catch (NumberFormatException ignored) {
			// A missing or unparsable deadline becomes 0, which counts as no expiry, so the owner
			// name alone decides.
			ownerUntilMs = 0L;
		}

		// An expired claim is removed for every reader, and the line becomes free.
		if (ownerUntilMs > 0L && System.currentTimeMillis() > ownerUntilMs) {
			System.clearProperty(PANEL_STATUS_OWNER_KEY);
			System.clearProperty(PANEL_STATUS_OWNER_UNTIL_KEY);
			return true;
		}

		return MOD_ID.equals(owner);
	}

	private static void drawOutline(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
		// Draws four one-pixel strips (top, bottom, left, right), all inside the given rectangle.
		guiGraphics.fill(x, y, x + width, y + 1, color);
		guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
		guiGraphics.fill(x, y, x + 1, y + height, color);
		guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
	}

	static KeyMapping openPanelKey() {
		return openPanelKey;
	}

	static void rebindOpenPanelKey(int keyCode, int scanCode, Minecraft client) {
		rebindOpenPanelKey(keyFromCode(keyCode), client);
	}

	static void rebindOpenPanelKey(InputConstants.Key key, Minecraft client) {
		openPanelKey.setKey(key);
		// Rebuilds the key lookup so the new binding works at once, then saves the options so it
		// persists.
		KeyMapping.resetMapping();
		client.options.save();
	}

	static void resetOpenPanelKey(Minecraft client) {
		// Resets through the key-code path using the right control code.
		rebindOpenPanelKey(DEFAULT_OPEN_PANEL_KEY.getValue(), 0, client);
	}

	private static InputConstants.Key keyFromCode(int keyCode) {
		// The unknown key code maps to the unbound key; any other code is treated as a keyboard
		// keysym.
		return keyCode == InputConstants.UNKNOWN.getValue()
			? InputConstants.UNKNOWN
			: InputConstants.Type.KEYSYM.getOrCreate(keyCode);
	}

	static SafeRerollScreen createConfigScreen() {
		return new SafeRerollScreen(STATE);
	}

	/**
	 * @return true when the click should be cancelled
	 */
	public static boolean shouldBlockSlotClick(AbstractContainerScreen<?> screen, Slot slot) {
		// Delegates to the shared guard, passing the current client instance.
		Minecraft client = Minecraft.getInstance();
		return GUARD.shouldBlockSlotClick(client, screen, slot);
	}
}
