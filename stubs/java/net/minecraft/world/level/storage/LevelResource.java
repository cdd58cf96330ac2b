// Stand-in for Minecraft 26.1.
package net.minecraft.world.level.storage;

/**
 * Minecraft exposes this as getId().
 */
public record LevelResource(String id) {
	public static final LevelResource ROOT = new LevelResource(".");
}
