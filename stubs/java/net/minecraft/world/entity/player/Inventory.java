// Stand-in for Minecraft 26.1: hotbar 0-8 (0 selected), inventory 9-35, off hand 40.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public Inventory() {
		super(41);
	}

	public boolean add(ItemStack stack) {
		// The whole stack goes into an empty slot, without merging into matching stacks as
		// Minecraft does.
		for (int slot = 0; slot < 36; slot++) {
			if (getItem(slot).isEmpty()) {
				setItem(slot, stack);
				return true;
			}
		}
		return false;
	}
}
