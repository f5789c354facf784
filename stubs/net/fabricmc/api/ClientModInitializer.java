// Stand-in for Fabric Loader's ClientModInitializer (not served here): a mod's "client" entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
