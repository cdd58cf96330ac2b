// Stand-in for Minecraft 26.1 (not the real host): registry lookups for command arguments (none here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
