// Stand-in for Minecraft 26.1.
package net.minecraft.world.inventory;

public enum ContainerInput {
	PICKUP, QUICK_MOVE
}
