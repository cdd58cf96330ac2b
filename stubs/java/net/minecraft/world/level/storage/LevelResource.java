// Stand-in for Minecraft 26.1 (not the real host): a place in the world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
	public static final LevelResource ROOT = new LevelResource(".");
}
