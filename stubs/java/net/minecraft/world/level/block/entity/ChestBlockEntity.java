// Stand-in for Minecraft 26.1: a 27-slot loot container (chests, barrels and dispensers alike).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public class ChestBlockEntity extends BlockEntity implements RandomizableContainer {
	private final SimpleContainer items = new SimpleContainer(27);
	private ResourceKey<LootTable> lootTable;

	public ChestBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	@Override
	public ResourceKey<LootTable> getLootTable() {
		return lootTable;
	}

	@Override
	public void setLootTable(ResourceKey<LootTable> lootTable) {
		this.lootTable = lootTable;
	}

	@Override
	public void unpackLootTable(Player player) {
		if (lootTable == null || !(getLevel() instanceof ServerLevel level)) {
			return;
		}
		ResourceKey<LootTable> key = lootTable;
		lootTable = null;
		int slot = 0;
		// Rolled stacks fill the first empty slots in order, and anything beyond 27 slots is
		// discarded; Minecraft spreads loot over random slots.
		for (ItemStack stack : level.getServer().rollLoot(key)) {
			while (slot < 27 && !items.getItem(slot).isEmpty()) {
				slot++;
			}
			if (slot < 27) {
				items.setItem(slot, stack);
			}
		}
	}

	@Override
	public int getContainerSize() {
		return items.getContainerSize();
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.getItem(slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.setItem(slot, stack);
	}

	@Override
	public void clearContent() {
		items.clearContent();
	}
}
