/*
 * Defines three reroll modes, each holding a translation key that asComponent turns into a
 * translatable text component for display.
 */
package pl.draralia.safereroll.client;

import net.minecraft.network.chat.Component;

enum RerollMode {
	SAFE("mode.safe_reroll.safe"),
	BALANCED("mode.safe_reroll.balanced"),
	AGGRESSIVE("mode.safe_reroll.aggressive");

	private final String translationKey;

	RerollMode(String translationKey) {
		this.translationKey = translationKey;
	}

	Component asComponent() {
		return Component.translatable(translationKey);
	}
}
