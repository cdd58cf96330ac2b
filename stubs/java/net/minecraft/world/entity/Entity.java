// Stand-in for Minecraft 26.1: an entity in a level; a broken one drops the item of its own id.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Entity {
	public enum RemovalReason {
		KILLED, DISCARDED
	}

	private final EntityType<?> type;
	private final ServerLevel level;
	private double x;
	private double y;
	private double z;
	private RemovalReason removalReason;

	public Entity(EntityType<?> type, ServerLevel level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * Drops the item registered under the entity's own id, then removes it; Minecraft's
	 * Entity.kill removes it with no drop.
	 */
	public void kill(ServerLevel level) {
		ItemEntity drop = new ItemEntity(level, x, y, z,
				new ItemStack(BuiltInRegistries.ITEM.getValue(BuiltInRegistries.ENTITY_TYPE.getKey(type))));
		level.addFreshEntity(drop);
		remove(RemovalReason.KILLED);
	}

	public void remove(RemovalReason reason) {
		removalReason = reason;
		level.removeEntity(this);
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public RemovalReason getRemovalReason() {
		return removalReason;
	}
}
