// Stand-in for the Minecraft 26.1 server with Fabric Loader: loads the mod, then runs player actions from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * Actions, one a line ('#' starts a comment; the current player is the one last joined or named by 'as'):
 * join NAME [modded] | as NAME | /COMMAND | menu | click SLOT [shift] | close | hold ITEM [COUNT] | sneak on|off |
 * set X Y Z BLOCK[type=left|right] [LOOT_TABLE] | use X Y Z FACE | break X Y Z | blast X Y Z | kill TYPE X Y Z |
 * breakentity TYPE X Y Z | damage AMOUNT [blocked] | tick [N] | drops | stop
 */
public final class Main {
	private static boolean modsLoaded;

	private Main() {
	}

	/**
	 * Unlike Minecraft's server, which takes console commands, each input line here is a scripted
	 * action; a failing action only prints an error line and the loop goes on, and "stop" or the
	 * end of input stops the server.
	 */
	public static void main(String[] args) throws Exception {
		loadMods();
		MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run/world"), System.out::println);
		server.startServer();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		ServerPlayer player = null;
		for (String line; (line = input.readLine()) != null;) {
			line = line.replaceFirst("#.*", "").trim();
			if (line.equals("stop")) {
				break;
			}
			if (!line.isEmpty()) {
				try {
					player = act(server, player, line);
				} catch (Exception e) {
					System.out.println("[error] " + line + ": " + e.getMessage());
				}
			}
		}
		server.stopServer();
	}

	/**
	 * Only the "main" entrypoints of this one fabric.mod.json are used, each read as a class name
	 * and built with its no-argument constructor; Fabric Loader also finds other mods and accepts
	 * other entrypoint forms.
	 */
	public static synchronized void loadMods() throws Exception {
		if (modsLoaded) {
			return;
		}
		modsLoaded = true;
		try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints")
					.getAsJsonArray("main")) {
				((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
			}
		}
	}

	private static ServerPlayer act(MinecraftServer server, ServerPlayer player, String line) throws Exception {
		String[] a = line.split("\\s+");
		ServerLevel level = server.overworld();
		switch (a[0]) {
		case "join" -> {
			player = new ServerPlayer(server, a[1], a.length > 2 && a[2].equals("modded"));
			server.getPlayerList().placeNewPlayer(player);
		}
		case "as" -> player = Objects.requireNonNull(server.getPlayerList().getPlayerByName(a[1]), "no player " + a[1]);
		case "tick" -> {
			for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
				server.tickServer();
			}
		}
		case "set" -> {
			BlockPos pos = pos(a, 1);
			String[] block = a[4].split("\\[type=|]");
			BlockState state = BuiltInRegistries.BLOCK.getValue(Identifier.parse(block[0])).defaultBlockState();
			level.setBlockAndUpdate(pos, block.length > 1
					? state.setValue(ChestBlock.TYPE, ChestType.valueOf(block[1].toUpperCase(Locale.ROOT))) : state);
			if (a.length > 5 && level.getBlockEntity(pos) instanceof RandomizableContainer container) {
				container.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(a[5])));
			}
		}
		case "blast" -> check(level.destroyBlock(pos(a, 1), true), "nothing to destroy");
		case "kill", "breakentity" -> {
			EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(a[1]));
			Entity entity = a[0].equals("kill") ? new LivingEntity(type, level) : new Entity(type, level);
			entity.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
			level.addFreshEntity(entity);
			entity.kill(level);
		}
		case "drops" -> {
			List<String> drops = level.getAllEntities().stream().filter(entity -> entity instanceof ItemEntity)
					.map(Object::toString).toList();
			System.out.println("[drops] " + (drops.isEmpty() ? "none" : String.join(", ", drops)));
		}
		default -> actAsPlayer(Objects.requireNonNull(player, "no player has joined"), a, line);
		}
		return player;
	}

	private static void actAsPlayer(ServerPlayer player, String[] a, String line) throws Exception {
		switch (a[0]) {
		case "menu" -> printMenu(player);
		case "click" -> menu(player).clicked(Integer.parseInt(a[1]), 0,
				a.length > 2 ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP, player);
		case "close" -> player.closeContainer();
		case "hold" -> player.getInventory().setItem(0, new ItemStack(
				BuiltInRegistries.ITEM.getValue(Identifier.parse(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
		case "sneak" -> player.setShiftKeyDown(a[1].equals("on"));
		case "use" -> player.useItemOn(pos(a, 1), Direction.valueOf(a[4].toUpperCase(Locale.ROOT)));
		case "break" -> check(player.destroyBlock(pos(a, 1)), "nothing broken");
		case "damage" -> player.hurt(Float.parseFloat(a[1]), a.length > 2 && a[2].equals("blocked"));
		default -> {
			check(line.startsWith("/"), "unknown action");
			// A CommandSyntaxException from the dispatcher propagates to the "[error]" line in
			// main, while Minecraft catches it and sends the message to the command source.
			player.level().getServer().getCommands().getDispatcher().execute(line.substring(1), player.createCommandSourceStack());
		}
		}
	}

	private static void printMenu(ServerPlayer player) {
		List<Slot> slots = menu(player).slots;
		System.out.println("[menu " + player.getScoreboardName() + "] " + player.getMenuTitle().getString());
		for (int i = 0; i < slots.size(); i++) {
			ItemStack stack = slots.get(i).getItem();
			if (stack.isEmpty()) {
				continue;
			}
			Component name = stack.get(DataComponents.CUSTOM_NAME);
			ItemLore lore = stack.get(DataComponents.LORE);
			StringBuilder text = new StringBuilder("  " + i + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x"
					+ stack.getCount() + (name != null ? " \"" + name.getString() + "\"" : ""));
			if (lore != null) {
				lore.lines().forEach(lineOfLore -> text.append(" | ").append(lineOfLore.getString()));
			}
			System.out.println(Boolean.TRUE.equals(stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE)) ? text + " (glint)" : text);
		}
	}

	private static ChestMenu menu(ServerPlayer player) {
		return Objects.requireNonNull(player.containerMenu, "no menu open");
	}

	private static BlockPos pos(String[] a, int from) {
		return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	private static void check(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}
