// Stand-in for Minecraft 26.1: one overworld, its players, commands and the loot data of loot_tables.txt.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
	private final Path worldFolder;
	private final Consumer<String> output;
	private final Map<Identifier, LootTable> lootTables = new HashMap<>();
	private final Random random = new Random();
	private final RegistryAccess registryAccess = new RegistryAccess();
	private final PlayerList playerList = new PlayerList();
	private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
	private final Commands commands;

	public MinecraftServer(Path worldFolder, Consumer<String> output) throws IOException {
		this.worldFolder = worldFolder;
		this.output = output;
		Files.createDirectories(worldFolder);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				MinecraftServer.class.getResourceAsStream("/loot_tables.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				if (line.startsWith("#")) {
					continue;
				}
				String[] parts = line.trim().split("\\s+");
				Map<Identifier, Double> chances = new LinkedHashMap<>();
				for (int i = 1; i < parts.length; i++) {
					String[] entry = parts[i].split("=");
					chances.put(Identifier.parse(entry[0]), Double.parseDouble(entry[1]));
				}
				lootTables.put(Identifier.parse(parts[0]), new LootTable(chances));
			}
		}
		commands = new Commands(Commands.CommandSelection.DEDICATED);
	}

	public void startServer() {
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	public void stopServer() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
	}

	/**
	 * A tick here only fires the end-of-tick event; no level, entity or player is updated, unlike
	 * a Minecraft server tick.
	 */
	public void tickServer() {
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	/**
	 * Tables come from loot_tables.txt, not data packs; an unknown id with a path starting
	 * "blocks/" gets a table of the item named by the rest, at chance 1.0 (blocks/chest gives
	 * chest), and any other unknown id gets an empty table.
	 */
	public List<ItemStack> rollLoot(ResourceKey<LootTable> key) {
		Identifier id = key.identifier();
		LootTable table = lootTables.getOrDefault(id, new LootTable(id.getPath().startsWith("blocks/")
				? Map.of(Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath().substring(7)), 1.0)
				: Map.of()));
		return table.getRandomItems(() -> Optional.of(key), new LootContext(random));
	}

	public void print(String line) {
		output.accept(line);
	}

	public Path getWorldPath(LevelResource resource) {
		return worldFolder.resolve(resource.id());
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public Commands getCommands() {
		return commands;
	}
}
