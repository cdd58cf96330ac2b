package de.galnolix.allandonlychests;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;

/** A fresh server on a temporary world folder with the mod loaded as the stand-in server loads it. */
abstract class ServerTest {
	@TempDir
	Path world;
	final List<String> out = new ArrayList<>();
	final ChallengeState state = Allandonlychests.STATE;
	MinecraftServer server;
	ServerPlayer alex;

	@BeforeEach
	void start() throws Exception {
		Main.loadMods();
		restart();
	}

	/** Stops the running server, if any, and starts one on the same world folder with Alex online. */
	void restart() throws Exception {
		if (server != null) {
			server.stopServer();
		}
		server = new MinecraftServer(world, out::add);
		server.startServer();
		alex = join("Alex", true);
	}

	ServerPlayer join(String name, boolean modded) {
		ServerPlayer player = new ServerPlayer(server, name, modded);
		server.getPlayerList().placeNewPlayer(player);
		return player;
	}

	void command(String command) throws Exception {
		server.getCommands().getDispatcher().execute(command, alex.createCommandSourceStack());
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
		}
	}

	void click(int slot) {
		alex.containerMenu.clicked(slot, 0, ContainerInput.PICKUP, alex);
		tick(1);
	}

	/** Selects through the detail view's select button and samples until done. */
	void selectAndSample(String structure) {
		AocMenu.openDetail(alex, structure, 0);
		click(8);
		sample(structure);
	}

	void sample(String structure) {
		state.requestSampling(structure);
		for (int i = 0; i < 2000 && !state.samplingDone(structure); i++) {
			tick(1);
		}
	}

	void hold(String item, int count) {
		alex.getInventory().setItem(0, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(item)), count));
	}

	/** World generation puts a loot chest, or a double chest's half, at x 64 z. */
	BlockPos chest(int x, int z, ChestType type, String table) {
		BlockPos pos = new BlockPos(x, 64, z);
		server.overworld().setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, type));
		((RandomizableContainer) server.overworld().getBlockEntity(pos))
				.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(table)));
		return pos;
	}

	/** Alex right-clicks a new loot chest at x 64 z. */
	BlockPos openChest(int x, int z, String table) {
		BlockPos pos = chest(x, z, ChestType.SINGLE, table);
		alex.useItemOn(pos, Direction.UP);
		return pos;
	}

	ItemStack slot(int slot) {
		return alex.containerMenu.slots.get(slot).getItem();
	}

	String id(int slot) {
		return BuiltInRegistries.ITEM.getKey(slot(slot).getItem()).toString();
	}

	String lore(int slot) {
		return slot(slot).get(DataComponents.LORE).lines().stream().map(Component::getString)
				.collect(Collectors.joining(" | "));
	}

	boolean said(String text) {
		return out.stream().anyMatch(line -> line.contains(text));
	}

	/** The ids of the item entities lying in the overworld. */
	Set<String> drops() {
		Set<String> ids = new HashSet<>();
		server.overworld().getAllEntities().forEach(entity -> {
			if (entity instanceof ItemEntity item) {
				ids.add(BuiltInRegistries.ITEM.getKey(item.getItem().getItem()).toString());
			}
		});
		return ids;
	}
}
