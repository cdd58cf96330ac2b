// Stand-in for Minecraft 26.1.
package net.minecraft.world;

public enum InteractionResult {
	PASS, SUCCESS
}
