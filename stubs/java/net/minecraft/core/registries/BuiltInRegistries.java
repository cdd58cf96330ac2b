// Stand-in for Minecraft 26.1: the block, item and entity type registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
	public static final Registry<Block> BLOCK = new Registry<>(id -> new Block(false));
	/**
	 * An unknown item id becomes a BlockItem when a block of the same id is already registered,
	 * otherwise a plain Item; Minecraft's item registry creates nothing on lookup.
	 */
	public static final Registry<Item> ITEM = new Registry<>(id -> {
		Block air = Blocks.AIR;
		Block block = BLOCK.getOptional(id).orElse(air);
		return block == air ? new Item() : new BlockItem(block);
	});
	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(id -> new EntityType<>());

	private BuiltInRegistries() {
	}
}
