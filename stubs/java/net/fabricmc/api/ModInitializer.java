// Stand-in for Fabric Loader (not the real host): a mod's main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
