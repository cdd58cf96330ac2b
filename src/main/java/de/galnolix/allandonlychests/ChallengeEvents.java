package de.galnolix.allandonlychests;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Server-side challenge rules. The static flags hand information from one Fabric event to a later
 * event in the same tick, so they depend on the events' firing order.
 */
public final class ChallengeEvents {
	private record Pending(ServerLevel level, BlockPos pos, Block block) {
	}

	private static final List<Pending> PENDING = new ArrayList<>();
	private static final List<Runnable> UI_TASKS = new ArrayList<>();

	private static int tickCounter = 0;
	/**
	 * Set in BEFORE and read by MODIFY_DROPS while the same break is handled. Reset in AFTER and
	 * at the end of every tick.
	 */
	private static boolean playerBreaking = false;
	private static boolean breakingPlacedBlock = false;
	/**
	 * Not reset at tick end. It holds the result of the most recent death until the next death
	 * overwrites it.
	 */
	private static boolean deathAllowsDrops = false;

	private ChallengeEvents() {
	}

	/** Fuehrt die Aufgabe am Ende des naechsten Server-Ticks aus. */
	public static void later(Runnable task) {
		UI_TASKS.add(task);
	}

	public static void register() {
		registerDropRules();
		registerChestRule();
		registerDamageTracking();
		registerTick();
	}

	/** Merkt sich, wenn ein Spieler waehrend des aktuellen Ziels Schaden nimmt. */
	private static void registerDamageTracking() {
		ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken,
				blocked) -> {
			// Blocked hits and zero damage are ignored. Any player counts, because all players
			// share one state.
			if (entity instanceof ServerPlayer && !blocked && damageTaken > 0.0f) {
				Allandonlychests.STATE.markDamaged();
			}
		});
	}

	private static void registerDropRules() {
		// Block-Drops gibt es nur, wenn ein Spieler einen selbst gesetzten Block abbaut.
		PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
			if (level instanceof ServerLevel serverLevel) {
				playerBreaking = true;
				// Must be read here, before AFTER removes the position from the placed set.
				breakingPlacedBlock = Allandonlychests.STATE.isPlaced(serverLevel, pos);
			}
			// Always true, so no block break is ever cancelled.
			return true;
		});

		// Abgebaute Bloecke aus der Liste der gesetzten Bloecke entfernen.
		PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
			playerBreaking = false;
			breakingPlacedBlock = false;
			if (level instanceof ServerLevel serverLevel) {
				Allandonlychests.STATE.removePlaced(serverLevel, pos);
			}
		});

		ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
			// Only the path is compared, so an entity type with path "enderman" or "blaze" matches
			// in any namespace.
			String typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())
					.getPath();
			// Nur Endermen und Blazes lassen Beute fallen.
			deathAllowsDrops = typeId.equals("enderman") || typeId.equals("blaze");
			return true;
		});

		LootTableEvents.MODIFY_DROPS.register((holder, context, drops) -> {
			// A table without a key gives "". That matches neither prefix, so those drops are
			// kept.
			String path = holder.unwrapKey().map(key -> key.identifier().getPath()).orElse("");
			if (path.startsWith("blocks/")) {
				// Block drops survive only during a player break of a player-placed block. Other
				// breaks, such as explosions, leave the flag false.
				if (!playerBreaking || !breakingPlacedBlock) {
					drops.clear();
				}
			} else if (path.startsWith("entities/") && !deathAllowsDrops) {
				drops.clear();
			}
		});
	}

	private static void registerChestRule() {
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
			// Client calls and non-player users are passed on unchanged.
			if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer sp)) {
				return InteractionResult.PASS;
			}

			BlockPos pos = hit.getBlockPos();

			// Schleichen mit Item in der Hand platziert nur und oeffnet keine Beutekiste.
			boolean sneakPlacing = sp.isShiftKeyDown()
					&& (!sp.getMainHandItem().isEmpty() || !sp.getOffhandItem().isEmpty());
			if (!sneakPlacing) {
				// Fabric calls this before the block handles the click. Clearing the loot table
				// here therefore leaves the chest empty when it opens.
				if (serverLevel.getBlockEntity(pos) instanceof RandomizableContainer container) {
					handleLootContainer(sp, container, serverLevel, pos);
				}
				// A double chest opens both halves, so the other half is handled as well.
				BlockState clicked = serverLevel.getBlockState(pos);
				if (clicked.getBlock() instanceof ChestBlock && clicked.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
					BlockPos otherPos = pos.relative(ChestBlock.getConnectedDirection(clicked));
					if (serverLevel.getBlockEntity(otherPos) instanceof RandomizableContainer other) {
						handleLootContainer(sp, other, serverLevel, otherPos);
					}
				}
			}

			// Position merken, an der ein Block gesetzt werden koennte; im naechsten Tick wird geprueft,
			// ob er dort wirklich steht.
			if (sp.getItemInHand(hand).getItem() instanceof BlockItem blockItem) {
				// If the clicked block is replaceable, the new block goes in its place. Otherwise
				// it goes on the neighbour at the clicked face.
				BlockPos target = serverLevel.getBlockState(pos).canBeReplaced() ? pos
						: pos.relative(hit.getDirection());
				// Recorded even if placement later fails. The end-of-tick check filters those out.
				PENDING.add(new Pending(serverLevel, target, blockItem.getBlock()));
			}
			// Always PASS, so vanilla still opens the container or places the block.
			return InteractionResult.PASS;
		});
	}

	/** Wertet nur Beutekisten des gewaehlten Ziels aus; bei anderen wird die Loot-Tabelle entfernt. */
	private static void handleLootContainer(ServerPlayer player, RandomizableContainer container, ServerLevel level,
			BlockPos pos) {
		ResourceKey<LootTable> key = container.getLootTable();
		// A container already unpacked has no table, so each chest is evaluated at most once.
		if (key == null) {
			return; // keine Loot-Tabelle (mehr)
		}
		Identifier id = key.identifier();
		if (!id.getNamespace().equals("minecraft")) {
			return;
		}

		String structure = StructureDefs.structureOf(id.getPath());
		if (structure == null) {
			return; // keine bekannte Struktur
		}

		ChallengeState state = Allandonlychests.STATE;
		String selected = state.selected();

		if (selected == null || !selected.equals(structure)) {
			// Kein oder ein anderes Ziel: Loot-Tabelle entfernen, damit die Kiste leer bleibt.
			container.setLootTable(null);
			container.setChanged();
			if (selected == null) {
				player.sendSystemMessage(Msg.prefixed("chat.no_structure"));
			} else {
				player.sendSystemMessage(Msg.prefixed("chat.wrong_structure", Msg.structure(structure),
						Msg.structure(selected)));

			}
			return;
		}

		// Loot erzeugen und die gefundenen Items eintragen.
		container.unpackLootTable(player);
		state.recordChest(structure, level, pos);

		int before = state.found(structure).size();
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (!stack.isEmpty()) {
				state.markFound(structure, ChallengeState.itemId(stack));
			}
		}
		// Counts only ids new to the found set. Duplicates of known items add 0.
		int newItems = state.found(structure).size() - before;

		// Before sampling ends, the required set is incomplete, so a percentage is shown instead.
		if (state.samplingDone(structure)) {
			player.sendSystemMessage(Msg.prefixed("chat.found", newItems, state.progress(structure),
					state.required(structure).size()));
		} else {
			player.sendSystemMessage(
					Msg.prefixed("chat.found_calculating", newItems, state.samplingPercent(structure)));
		}
		state.save();
	}

	private static void registerTick() {
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			playerBreaking = false;
			breakingPlacedBlock = false;

			ChallengeState state = Allandonlychests.STATE;
			// Runs before checkFinish, so sampling that finishes this tick can complete the target
			// at once.
			state.tickSampling(); // Berechnung pro Tick beschraenkt

			checkFinish(server, state);

			// Aufgaben aus later() ausfuehren.
			if (!UI_TASKS.isEmpty()) {
				// Runs from a copy, so tasks that call later() are queued for the next tick and do
				// not modify the list being iterated.
				List<Runnable> tasks = new ArrayList<>(UI_TASKS);
				UI_TASKS.clear();
				for (Runnable task : tasks) {
					task.run();
				}
			}

			// Platzierte Bloecke nur behalten, wenn der gemerkte Block nach diesem Tick tatsaechlich noch steht.
			if (!PENDING.isEmpty()) {
				for (Pending p : PENDING) {
					// Kept only if the exact block stands there now. Denied or redirected
					// placements are dropped.
					if (p.level().getBlockState(p.pos()).is(p.block())) {
						state.addPlaced(p.level(), p.pos());
					}
				}
				PENDING.clear();
			}

			tickCounter++;
			// Every 20 ticks, which is once per second at 20 ticks per second.
			if (tickCounter % 20 == 0) {
				syncProgress(server, state);
			}
			// 6000 ticks is 5 minutes at 20 ticks per second. 6000 is a multiple of 20, so
			// resetting keeps the sync rhythm.
			if (tickCounter >= 6000) { // regelmaessig speichern
				tickCounter = 0;
				state.save();
				Allandonlychests.TIMER.save();
				Backpacks.save();
			}
		});
	}

	private static void checkFinish(MinecraftServer server, ChallengeState state) {
		String selected = state.selected();
		if (selected == null || !state.samplingDone(selected)) {
			return;
		}
		Set<String> needed = state.required(selected);
		// An empty required set, for example when sampling found nothing, never completes.
		if (!needed.isEmpty() && state.found(selected).containsAll(needed)) {
			// finishSelected clears the selection, so completion fires only once.
			boolean clean = state.finishSelected();
			Notify.completed(server, selected);
			Achievements.onStructureCompleted(server, selected, clean);
		}
	}

	private static void syncProgress(MinecraftServer server, ChallengeState state) {
		String selected = state.selected();
		// Fortschritt an alle Clients senden, die den Kanal kennen.
		ProgressPayload payload = selected == null
				? new ProgressPayload("", 0, 0, true, 0, 0)
				: new ProgressPayload(selected, state.progress(selected),
						state.samplingDone(selected) ? state.required(selected).size()
								: state.samplingPercent(selected),
						state.samplingDone(selected), state.chestCount(selected),
						state.structureCount(selected));
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			// Only clients that registered this payload type receive it.
			if (ServerPlayNetworking.canSend(player, ProgressPayload.TYPE)) {
				ServerPlayNetworking.send(player, payload);
			}
		}
	}
}
