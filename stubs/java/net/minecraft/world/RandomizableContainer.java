// Stand-in for Minecraft 26.1.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.loot.LootTable;

public interface RandomizableContainer extends Container {
	ResourceKey<LootTable> getLootTable();

	void setLootTable(ResourceKey<LootTable> lootTable);

	void unpackLootTable(Player player);
}
