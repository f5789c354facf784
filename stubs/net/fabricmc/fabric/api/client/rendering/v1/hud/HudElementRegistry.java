// Stand-in for Fabric API's HudElementRegistry (not served here): the HUD layers in drawing order.
// The vanilla HUD is not rebuilt, so its layer draws nothing.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	/**
	 * Only experience_level exists here; Fabric API also accepts every other vanilla layer.
	 */
	private static Map<Identifier, HudElement> elements = new LinkedHashMap<>(Map.of(VanillaHudElements.EXPERIENCE_LEVEL, (guiGraphics, tickCounter) -> {
	}));

	private HudElementRegistry() {
	}

	public static void attachElementAfter(Identifier afterThis, Identifier identifier, HudElement element) {
		if (!elements.containsKey(afterThis) || elements.containsKey(identifier)) {
			throw new IllegalArgumentException("Cannot attach HUD element " + identifier + " after " + afterThis);
		}
		Map<Identifier, HudElement> ordered = new LinkedHashMap<>();
		elements.forEach((key, value) -> {
			ordered.put(key, value);
			if (key.equals(afterThis)) {
				ordered.put(identifier, element);
			}
		});
		elements = ordered;
	}

	/**
	 * The client draws the HUD through this each frame.
	 */
	public static void renderAll(GuiGraphicsExtractor guiGraphics, DeltaTracker tickCounter) {
		elements.values().forEach(element -> element.render(guiGraphics, tickCounter));
	}
}
