// Stand-in for Minecraft 26.1: the two halves of a double chest as one container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's, this does not pass setChanged on to both halves.
 */
public record CompoundContainer(Container first, Container second) implements Container {
	@Override
	public int getContainerSize() {
		return first.getContainerSize() + second.getContainerSize();
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot < first.getContainerSize() ? first.getItem(slot) : second.getItem(slot - first.getContainerSize());
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot < first.getContainerSize()) {
			first.setItem(slot, stack);
		} else {
			second.setItem(slot - first.getContainerSize(), stack);
		}
	}

	@Override
	public void clearContent() {
		first.clearContent();
		second.clearContent();
	}
}
