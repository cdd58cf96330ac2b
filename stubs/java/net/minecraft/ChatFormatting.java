// Stand-in for Minecraft 26.1.
package net.minecraft;

public enum ChatFormatting {
	DARK_GRAY, GRAY, GREEN, AQUA, RED, YELLOW, GOLD, WHITE
}
