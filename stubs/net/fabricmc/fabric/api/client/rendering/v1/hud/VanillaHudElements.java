// Stand-in for Fabric API's VanillaHudElements (not served here): the vanilla HUD layer the mod
// names.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
	public static final Identifier EXPERIENCE_LEVEL = Identifier.fromNamespaceAndPath("minecraft", "experience_level");

	private VanillaHudElements() {
	}
}
