// Stand-in for Minecraft 26.1.
package net.minecraft.world.entity.item;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
	private final ItemStack stack;

	public ItemEntity(ServerLevel level, double x, double y, double z, ItemStack stack) {
		super(EntityType.ITEM, level);
		setPos(x, y, z);
		this.stack = stack;
	}

	public ItemStack getItem() {
		return stack;
	}

	/**
	 * Shows id, count and position; Minecraft's shows name, entity id and level.
	 */
	@Override
	public String toString() {
		return String.format(Locale.ROOT, "%s x%d at %.1f %.1f %.1f", BuiltInRegistries.ITEM.getKey(stack.getItem()),
				stack.getCount(), getX(), getY(), getZ());
	}
}
