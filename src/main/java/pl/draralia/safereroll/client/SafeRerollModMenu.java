/*
 * Gives Mod Menu a config-screen factory that ignores the parent screen and builds
 * SafeRerollClient's config screen.
 */
package pl.draralia.safereroll.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class SafeRerollModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> SafeRerollClient.createConfigScreen();
	}
}
