package pl.draralia.safereroll;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * A second mod for the tests. When the system property other_mod.ttl_ms is set, it claims the
 * shared status line at every tick, for that many milliseconds from now.
 */
public final class OtherStatusMod implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		Long ttlMs = Long.getLong("other_mod.ttl_ms");
		if (ttlMs != null) {
			// The claim is renewed every tick. A negative ttl writes a time already past, which
			// makes an expired claim.
			ClientTickEvents.END_CLIENT_TICK.register(client -> {
				System.setProperty("pl.draralia.mods.panel_status.owner", "other_mod");
				System.setProperty("pl.draralia.mods.panel_status.owner_until_ms", Long.toString(System.currentTimeMillis() + ttlMs));
			});
		}
	}
}
