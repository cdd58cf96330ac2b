// Stand-in for Minecraft 26.1.
package net.minecraft.world.inventory;

public final class MenuType<T> {
	public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>();
	public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>();
	public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>();
}
