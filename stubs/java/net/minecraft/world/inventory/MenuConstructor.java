// Stand-in for Minecraft 26.1.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public interface MenuConstructor {
	/**
	 * Minecraft's returns any AbstractContainerMenu.
	 */
	ChestMenu createMenu(int containerId, Inventory inventory, Player player);
}
