/*
 * End-to-end tests, each driving one feature of the mod through the ServerTest harness: menus,
 * target selection, sampling, opening chests, completion and achievements, drop rules, the
 * backpack, progress packets, reset and the timer. Each test starts on a fresh temporary world
 * with Alex online as a modded client. Input goes through helper calls and tick(). The assertions
 * check the captured output lines via said(), menu slots, item entities, or the shared
 * ChallengeState.
 */
package de.galnolix.allandonlychests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.ChestType;

/** One test for each job of the mod. */
class JobsTest extends ServerTest {
	@Test
	void restartLoadsStateAndTimer() throws Exception {
		AocMenu.openDetail(alex, "dungeon", 0);
		click(8);
		// click(8) already ran one tick, so 30 ticks are saved at the restart. Ten more ticks make
		// 40, a multiple of 20, so the bar shows 2 seconds.
		tick(29);
		restart();
		assertEquals("dungeon", state.selected());
		tick(10);
		assertTrue(said("[bar Alex] 00:00:02"));
	}

	@Test
	void listPlacesOpenAndDoneStructures() throws Exception {
		state.select("dungeon");
		state.finishSelected();
		// Expects a rail in slot 0, the finished dungeon as a spawner in slot 5 whose lore starts
		// with Abgeschlossen, and a gray pane in slot 13. Clicking the finished entry must still
		// open a menu named Verlies.
		command("aoc");
		assertEquals("minecraft:rail", id(0));
		assertEquals("minecraft:spawner", id(5));
		assertTrue(lore(5).startsWith("Abgeschlossen"));
		assertEquals("minecraft:gray_stained_glass_pane", id(13));
		click(5);
		assertTrue(said("[menu Alex] Verlies"));
	}

	@Test
	void detailPagesAndClamps() {
		for (int i = 0; i < 40; i++) {
			state.markFound("dungeon", "minecraft:item_" + i);
		}
		// Page 7 does not exist for 40 found items, so the detail view is expected to clamp to the
		// last page, 2 of 2.
		AocMenu.openDetail(alex, "dungeon", 7);
		assertTrue(lore(4).endsWith("Seite 2/2"));
		// On the last page slot 53 is expected to stay empty, while clicking slot 45 leads back to
		// page 1.
		assertTrue(slot(53).isEmpty());
		assertTrue(lore(9).endsWith("Gefunden"));
		click(45);
		assertTrue(lore(4).endsWith("Seite 1/2"));
	}

	@Test
	void selectRefusesWhileAnotherTargetIsActive() {
		join("Bea", false);
		selectAndSample("dungeon");
		assertTrue(said("[chat Bea] [AOC] Neues Ziel: Verlies"));
		// Bea joined without the mod and still gets the chat line. Selecting a second target while
		// dungeon is unfinished must be refused and leave the selection unchanged.
		AocMenu.openDetail(alex, "mineshaft", 0);
		click(8);
		assertTrue(said("Schließe zuerst Verlies ab."));
		assertEquals("dungeon", state.selected());
	}

	@Test
	void samplingFillsRequiredAndChances() {
		selectAndSample("dungeon");
		assertEquals(Set.of("minecraft:bone", "minecraft:string", "minecraft:saddle", "minecraft:golden_apple"),
				state.required("dungeon"));
		// Bone turns up in every sampled roll, so its chance is exactly 1.0. The saddle comes from
		// random rolls, so it is only checked to within 0.07 of 0.3.
		assertEquals(1.0, state.chance("dungeon", "minecraft:bone"));
		assertEquals(0.3, state.chance("dungeon", "minecraft:saddle"), 0.07);
		assertEquals(Set.of("chests/simple_dungeon"), state.tablesOf("dungeon", "minecraft:bone"));
	}

	@Test
	void targetChestsCountAndOtherChestsStayEmpty() {
		selectAndSample("dungeon");
		openChest(0, 0, "chests/simple_dungeon");
		assertTrue(state.found("dungeon").contains("minecraft:bone"));
		assertTrue(said("neue Items gefunden. Fortschritt:"));
		assertEquals(1, state.chestCount("dungeon"));
		// A chest with another structure's table is expected to name both structures and open with
		// all 27 slots empty.
		openChest(10, 0, "chests/shipwreck_supply");
		assertTrue(said("Diese Kiste gehört zu Schiffswrack, dein Ziel ist Verlies."));
		for (int i = 0; i < 27; i++) {
			assertTrue(slot(i).isEmpty());
		}
		// The right half holds a foreign table and the left half the target one, so together they
		// form a double chest. Slot 27, the first slot past the opened half, is expected to stay
		// empty.
		chest(21, 0, ChestType.RIGHT, "chests/shipwreck_map");
		alex.useItemOn(chest(20, 0, ChestType.LEFT, "chests/simple_dungeon"), Direction.UP);
		assertTrue(slot(27).isEmpty());
	}

	@Test
	void lastItemCompletesAndAnnounces() {
		selectAndSample("buried_treasure");
		openChest(0, 0, "chests/buried_treasure");
		// One buried_treasure chest is expected to finish the target. This clears the selection
		// and, with no damage taken, fires the first clean achievement.
		tick(1);
		assertTrue(state.isCompleted("buried_treasure"));
		assertNull(state.selected());
		assertTrue(said("Vergrabener Schatz ist abgeschlossen!"));
		assertTrue(said("Erfolg: erste Struktur ohne Schaden"));
	}

	@Test
	void damageMakesCompletionNotClean() {
		selectAndSample("buried_treasure");
		// Two points of unblocked damage after selection make the completion not clean, so
		// noDamageCount stays 0.
		alex.hurt(2, false);
		openChest(0, 0, "chests/buried_treasure");
		tick(1);
		assertTrue(state.isCompleted("buried_treasure"));
		assertEquals(0, state.noDamageCount());
		assertFalse(said("ohne Schaden"));
	}

	@Test
	void onlyPlacedBlocksAndEndermenDrop() {
		ServerLevel level = server.overworld();
		BlockPos natural = new BlockPos(0, 64, 0);
		level.setBlockAndUpdate(natural, Blocks.STONE.defaultBlockState());
		alex.destroyBlock(natural);
		// Stone that the world set drops nothing when broken. Stone placed on top of (5,63,5)
		// lands at (5,64,5) and is counted at tick end, so it drops. Of the two mobs, only the
		// enderman is expected to drop, as an ender pearl.
		hold("stone", 1);
		level.setBlockAndUpdate(new BlockPos(5, 63, 5), Blocks.STONE.defaultBlockState());
		alex.useItemOn(new BlockPos(5, 63, 5), Direction.UP);
		tick(1);
		alex.destroyBlock(new BlockPos(5, 64, 5));
		kill(new LivingEntity(type("zombie"), level));
		kill(new LivingEntity(type("enderman"), level));
		tick(1);
		assertEquals(Set.of("minecraft:stone", "minecraft:ender_pearl"), drops());
	}

	@Test
	void cushionItemsNearABrokenCushionAreRemoved() {
		// Breaking a cushions:cushion entity at the same spot is expected to remove the items near
		// it, so only the armor stand's drop remains.
		kill(new Entity(type("cushions:cushion"), server.overworld()));
		kill(new Entity(type("armor_stand"), server.overworld()));
		tick(1);
		assertEquals(Set.of("minecraft:armor_stand"), drops());
	}

	@Test
	void backpackSurvivesRestartAndLockedSlotsRefuseClicks() throws Exception {
		hold("diamond", 3);
		command("backpack");
		// With 18 backpack slots, the player's 27 main slots come next, so 18 + 27 is hotbar slot
		// 0 holding the diamonds. The second click puts them into backpack slot 2.
		click(18 + 27);
		click(2);
		alex.closeContainer();
		restart();
		command("backpack");
		assertEquals("minecraft:diamond", id(2));
		assertEquals(3, slot(2).getCount());
		// Slot 0 holds a locked pane. Clicking it must pick nothing up, so the next click leaves
		// slot 3 empty.
		click(0);
		click(3);
		assertTrue(slot(3).isEmpty());
		assertEquals("minecraft:gray_stained_glass_pane", id(0));
	}

	@Test
	void progressReachesModdedClientsOnly() {
		join("Bea", false);
		selectAndSample("dungeon");
		// After 20 ticks a packet with total 4, the size of the dungeon's required set, is
		// expected for the modded Alex and none for Bea.
		tick(20);
		assertTrue(said("[payload Alex] ProgressPayload[structure=dungeon, progress=0, total=4, done=true"));
		assertFalse(said("[payload Bea]"));
	}

	@Test
	void resetStartsOver() throws Exception {
		selectAndSample("buried_treasure");
		openChest(0, 0, "chests/buried_treasure");
		tick(1);
		command("aoc reset");
		assertEquals(0, state.completedCount());
		assertTrue(state.found("buried_treasure").isEmpty());
		assertTrue(said("Die Challenge wurde zurückgesetzt."));
	}

	@Test
	void timerCountsWhileAPlayerIsOnlineAndIsSaved() throws Exception {
		// 40 ticks show 00:00:02. With the player list emptied, the next 20 ticks are not counted,
		// so 40 is what the restart writes.
		tick(40);
		assertTrue(said("[bar Alex] 00:00:02"));
		server.getPlayerList().getPlayers().clear();
		tick(20);
		restart();
		assertEquals("40", Files.readString(world.resolve("allandonlychests_timer.txt")));
	}

	private static EntityType<?> type(String id) {
		return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id));
	}

	/**
	 * The entity is added to the overworld at (3,64,3) before being killed, so any drops lie where
	 * drops() looks.
	 */
	private void kill(Entity entity) {
		entity.setPos(3, 64, 3);
		server.overworld().addFreshEntity(entity);
		entity.kill(server.overworld());
	}
}
