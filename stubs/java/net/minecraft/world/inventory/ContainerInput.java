// Stand-in for Minecraft 26.1 (not the real host): kinds of menu clicks.
package net.minecraft.world.inventory;

public enum ContainerInput {
	PICKUP, QUICK_MOVE
}
