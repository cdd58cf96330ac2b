// Stand-in for Minecraft 26.1.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
	/**
	 * Every entity is accepted and item drops are printed to the server output, unlike Minecraft,
	 * where addFreshEntity can refuse an entity and nothing is printed.
	 */
	private final MinecraftServer server;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public void setBlockAndUpdate(BlockPos pos, BlockState state) {
		blocks.put(pos, state);
		blockEntities.remove(pos);
		// Any container block gets a ChestBlockEntity here; in Minecraft each block creates its
		// own block entity type.
		if (state.getBlock().hasContainer()) {
			ChestBlockEntity container = new ChestBlockEntity(pos, state);
			container.setLevel(this);
			blockEntities.put(pos, container);
		}
	}

	public boolean destroyBlock(BlockPos pos, boolean drop) {
		BlockState state = getBlockState(pos);
		if (state.canBeReplaced()) {
			return false;
		}
		setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
		if (drop) {
			Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
			dropLoot(Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()), pos.getX() + 0.5,
					pos.getY() + 0.5, pos.getZ() + 0.5);
		}
		return true;
	}

	public void dropLoot(Identifier table, double x, double y, double z) {
		for (ItemStack stack : server.rollLoot(ResourceKey.create(Registries.LOOT_TABLE, table))) {
			addFreshEntity(new ItemEntity(this, x, y, z, stack));
		}
	}

	public List<Entity> getAllEntities() {
		return entities;
	}

	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		if (entity instanceof ItemEntity) {
			server.print("[drop] " + entity);
		}
		ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
		return true;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
		ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
	}
}
