// Stand-in for Minecraft 26.1 (not the real host): the outcome of a use.
package net.minecraft.world;

public enum InteractionResult {
	PASS, SUCCESS
}
