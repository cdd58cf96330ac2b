/*
 * Tests for the rules the features rest on. They cover how chests group into structures and how
 * loot-table sampling rolls and divides chances. They also cover what the state file keeps across
 * a restart, when a placed block counts, which hits keep a run clean, and the periodic save. They
 * use the ServerTest harness and often call ChallengeState directly. Some hook
 * LootTableEvents.MODIFY_DROPS to count or break table rolls.
 */
package de.galnolix.allandonlychests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.Blocks;

/** The rules that the jobs rest on. */
class RulesTest extends ServerTest {
	@Test
	void chestsJoinTheFirstChestWithin64BlocksOfTheSameDimension() {
		ServerLevel nether = new ServerLevel(server, new ResourceKey<>(Identifier.parse("dimension"),
				Identifier.parse("the_nether")));
		// Three overworld chests spread over 114 blocks on x, plus a nether chest at the same
		// coordinates as the first, must give 4 chests but 3 structures. The nether chest never
		// joins an overworld group.
		state.recordChest("dungeon", server.overworld(), new BlockPos(0, 64, 0));
		state.recordChest("dungeon", server.overworld(), new BlockPos(64, 0, -64));
		state.recordChest("dungeon", server.overworld(), new BlockPos(114, 0, -64));
		state.recordChest("dungeon", nether, new BlockPos(0, 64, 0));
		assertEquals(4, state.chestCount("dungeon"));
		assertEquals(3, state.structureCount("dungeon"));
	}

	@Test
	void mapTablesStopAt150RoundsAndChancesDivideByAllTables() {
		// Counts how often each loot table is rolled during sampling, keyed by its path without
		// namespace.
		Map<String, Integer> rolls = new HashMap<>();
		LootTableEvents.MODIFY_DROPS.register((table, context, drops) -> table.unwrapKey()
				.ifPresent(key -> rolls.merge(key.identifier().getPath(), 1, Integer::sum)));
		sample("shipwreck");
		// The map table stops after 150 rolls while the others run 1000. The map's chance is 1/3
		// because it is divided over all three shipwreck tables, not only the one that can roll
		// it.
		assertEquals(150, rolls.get("chests/shipwreck_map"));
		assertEquals(1000, rolls.get("chests/shipwreck_supply"));
		assertEquals(1.0 / 3, state.chance("shipwreck", "minecraft:map"), 1e-9);
	}

	@Test
	void aFailingTableEndsSamplingAndAnEmptyRequiredSetNeverCompletes() {
		int[] attempts = {0};
		// Throws on every igloo roll. Sampling must try once and then stop with an empty required
		// set, and the igloo must stay selected through 5 more ticks.
		LootTableEvents.MODIFY_DROPS.register((table, context, drops) -> {
			if (table.unwrapKey().get().identifier().getPath().equals("chests/igloo_chest")) {
				attempts[0]++;
				throw new IllegalStateException("broken table");
			}
		});
		selectAndSample("igloo");
		tick(5);
		assertEquals(1, attempts[0]);
		assertTrue(state.required("igloo").isEmpty());
		assertEquals("igloo", state.selected());
	}

	@Test
	void stateFileKeepsEveryKindOfLine() throws Exception {
		// Creates one saved line of each kind. noDamageCount is 1 because dungeon finished before
		// the damage mark was set on shipwreck.
		state.select("dungeon");
		state.finishSelected();
		state.select("shipwreck");
		state.markDamaged();
		state.markFound("shipwreck", "minecraft:paper");
		state.recordChest("shipwreck", server.overworld(), new BlockPos(1, 2, 3));
		state.addPlaced(server.overworld(), new BlockPos(4, 5, 6));
		state.save();
		restart();
		assertEquals("shipwreck", state.selected());
		assertTrue(state.isCompleted("dungeon"));
		assertEquals(1, state.noDamageCount());
		assertEquals(Set.of("minecraft:paper"), state.found("shipwreck"));
		assertEquals(1, state.structureCount("shipwreck"));
		assertTrue(state.isPlaced(server.overworld(), new BlockPos(4, 5, 6)));
		assertFalse(state.finishSelected());
	}

	@Test
	void sneakingWithAnItemOpensNoLoot() {
		selectAndSample("dungeon");
		alex.setShiftKeyDown(true);
		hold("stone", 1);
		BlockPos chest = openChest(0, 0, "chests/simple_dungeon");
		tick(1);
		assertTrue(state.found("dungeon").isEmpty());
		assertNotNull(((RandomizableContainer) server.overworld().getBlockEntity(chest)).getLootTable());
	}

	@Test
	void placementCountsOnlyIfTheBlockStandsAtTickEndAndLaterBlastsDropNothing() {
		ServerLevel level = server.overworld();
		BlockPos below = new BlockPos(0, 63, 0);
		BlockPos pos = below.relative(Direction.UP);
		level.setBlockAndUpdate(below, Blocks.STONE.defaultBlockState());
		hold("stone", 2);
		alex.useItemOn(below, Direction.UP);
		level.destroyBlock(pos, false);
		tick(1);
		assertFalse(state.isPlaced(level, pos));
		alex.useItemOn(below, Direction.UP);
		tick(1);
		assertTrue(state.isPlaced(level, pos));
		level.destroyBlock(pos, true);
		tick(1);
		assertTrue(drops().isEmpty());
	}

	@Test
	void blockedOrHarmlessHitsKeepTheCompletionClean() {
		selectAndSample("buried_treasure");
		alex.hurt(3, true);
		alex.hurt(0, false);
		openChest(0, 0, "chests/buried_treasure");
		tick(1);
		assertEquals(1, state.noDamageCount());
	}

	@Test
	void everythingIsSavedEvery6000Ticks() {
		// No restart or reset happens here, so only a save made while ticking can have written the
		// timer file.
		tick(6000);
		assertTrue(Files.exists(world.resolve("allandonlychests_timer.txt")));
	}
}
