// Stand-in for Minecraft 26.1: a loot table whose items are each rolled on their own.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
	private final Map<Identifier, Double> chances;

	public LootTable(Map<Identifier, Double> chances) {
		this.chances = chances;
	}

	public List<ItemStack> getRandomItems(Holder<LootTable> holder, LootContext context) {
		List<ItemStack> drops = new ArrayList<>();
		chances.forEach((id, chance) -> {
			if (context.random().nextDouble() < chance) {
				// Drops here always have a count of one, unlike Minecraft, whose loot functions
				// can set counts.
				drops.add(new ItemStack(BuiltInRegistries.ITEM.getValue(id)));
			}
		});
		LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(holder, context, drops);
		return drops;
	}
}
