/*
 * Keeps one world's challenge progress: the selected structure, completed and no-damage
 * structures, items found per structure, player-placed block keys, opened loot chests grouped into
 * structures, and loot statistics built from repeated random rolls. load binds the state to a
 * server and rebuilds the saved parts from a line-based text file in the world folder. save
 * rewrites that file, and select, finishSelected, markDamaged and reset call it themselves.
 * tickSampling must run once per tick to fill the statistics that required, progress, chance and
 * samplingDone read. Sampling data is never written, so after load only the selected structure is
 * queued again.
 */
package de.galnolix.allandonlychests;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootTable;

public class ChallengeState {
	/**
	 * Rounds per structure; one round rolls every table of the structure once, and samplingDone
	 * turns true at 1000 rounds.
	 */
	private static final int SAMPLE_ROLLS = 1000;
	/** Tabellen mit Karten werden nur in so vielen Runden mitgewuerfelt. */
	private static final int MAP_TABLE_ROLLS = 150;
	/**
	 * Time is only checked between rounds, so a round begun just under the limit can run past 20
	 * ms.
	 */
	private static final long BUDGET_NANOS = 20_000_000L; // 20 ms pro Tick
	/** Position der temporaeren Kiste weit draussen in der Welt. */
	private static final BlockPos TEMP_POS = new BlockPos(29_999_000, 64, 29_999_000);
	/**
	 * server stays null until load, and tickSampling does nothing until then; file stays null
	 * likewise, and save returns without writing.
	 */
	private MinecraftServer server;
	private Path file;
	private String selected;
	/**
	 * Insertion order is the order of completion, and save writes the C lines in that order.
	 */
	private final Set<String> completed = new LinkedHashSet<>();
	private final Map<String, Set<String>> found = new HashMap<>();
	/**
	 * Holds blockKey strings ("dimension|packed position"), which are written and read back
	 * unchanged as P lines.
	 */
	private final Set<String> placed = new HashSet<>(); // von Spielern gesetzte Bloecke
	private boolean damaged = false; // Wurde der Spieler seit der Wahl verwundet?
	private final Set<String> noDamage = new LinkedHashSet<>(); // ohne Schaden abgeschlossene Ziele
	/**
	 * The check is a box, not a sphere: chests at (0,64,0) and (64,0,-64) differ by at most 64 on
	 * each axis and count as near.
	 */
	private static final int STRUCTURE_RADIUS = 64;

	// Kisten innerhalb von STRUCTURE_RADIUS gehoeren zur selben Struktur.

	private record ChestPos(String dim, int x, int y, int z) {
		/**
		 * Both positions must also have the exact same dimension string to match.
		 */
		boolean near(ChestPos other, int radius) {
			return dim.equals(other.dim) && Math.abs(x - other.x) <= radius && Math.abs(y - other.y) <= radius
					&& Math.abs(z - other.z) <= radius;
		}
	}
	/**
	 * Every recorded chest, including repeats: addChest never checks for a position already in the
	 * list.
	 */
	private final Map<String, List<ChestPos>> chests = new HashMap<>();
	/**
	 * Only the first chest of each cluster lands here, so structureCount is this list's size.
	 */
	private final Map<String, List<ChestPos>> anchors = new HashMap<>(); // grob raeumlich gruppierte Beutekisten
	/**
	 * Per structure, the number of table rolls each item appeared in; an item in two tables in the
	 * same round is counted twice. The key set is what required returns.
	 */
	private final Map<String, Map<String, Integer>> counts = new HashMap<>();
	private final Map<String, Integer> sampleDone = new HashMap<>();
	/**
	 * Keyed by table path, not structure, so a table shared by two structures collects rolls from
	 * both.
	 */
	private final Map<String, Integer> tableRolls = new HashMap<>(); // Wuerfe pro Tabelle
	private final Map<String, Map<String, Integer>> tableCounts = new HashMap<>(); // Treffer pro Tabelle+Item
	private final Map<String, Map<String, Set<String>>> itemTables = new HashMap<>(); // welches Item aus welchem Table
	/**
	 * Head entry is sampled first; a LinkedHashSet keeps order and drops duplicates.
	 */
	private LinkedHashSet<String> queue = new LinkedHashSet<>();
	/**
	 * Created on first use and only used as a container to unpack loot into; it is not placed in
	 * the world here.
	 */
	private ChestBlockEntity tempChest;

	/** Das gerade gewaehlte Ziel oder null, wenn keines gesetzt ist. */
	public String selected() {
		return selected;
	}

	public boolean isCompleted(String structure) {
		return completed.contains(structure);
	}

	public Set<String> found(String structure) {
		// Stores the empty set it creates, so callers can add to the returned set directly.
		return found.computeIfAbsent(structure, k -> new HashSet<>());
	}

	/** Traegt ein gefundenes Item ein; bisher unbekannte Items zaehlen danach auch als benoetigt. */
	public void markFound(String structure, String itemId) {
		found(structure).add(itemId);
		// putIfAbsent keeps a sampled count; an item never seen while sampling gets 1, joins
		// required and is counted as progress at once.
		counts.computeIfAbsent(structure, k -> new HashMap<>()).putIfAbsent(itemId, 1);
	}

	public void markDamaged() {
		// Only the first hit after a selection sets the flag and saves; later hits skip the file
		// write.
		if (selected != null && !damaged) {
			damaged = true;
			save();
		}
	}

	public int completedCount() {
		return completed.size();
	}

	public int noDamageCount() {
		return noDamage.size();
	}

	/** Merkt sich eine geoeffnete Beutekiste des Ziels. */
	public void recordChest(String structure, ServerLevel level, BlockPos pos) {
		// The dimension string uses the same format that save writes into K lines.
		ChestPos chest = new ChestPos(level.dimension().identifier().toString(), pos.getX(), pos.getY(), pos.getZ());
		addChest(structure, chest);
	}

	private void addChest(String structure, ChestPos chest) {
		chests.computeIfAbsent(structure, k -> new ArrayList<>()).add(chest);
		List<ChestPos> list = anchors.computeIfAbsent(structure, k -> new ArrayList<>());
		// Neue Struktur nur, wenn keine bekannte Kiste in der Naehe liegt.
		for (ChestPos anchor : list) {
			// New chests are compared only with anchors, so clusters do not chain: with an anchor
			// at x=0, a chest at x=60 joins it, but one at x=120 starts a new anchor even though
			// it is near x=60.
			if (anchor.near(chest, STRUCTURE_RADIUS)) {
				return; // gehoert zu einer bekannten Struktur
			}
		}
		list.add(chest);
	}

	public int chestCount(String structure) {
		return chests.getOrDefault(structure, List.of()).size();
	}

	public int structureCount(String structure) {
		return anchors.getOrDefault(structure, List.of()).size();
	}

	/** Waehlt ein Ziel und stellt seine Berechnung an den Anfang der Warteschlange. */
	public void select(String structure) {
		selected = structure;
		damaged = false; // Schaden zaehlt ab der Wahl neu.
		// Builds a new order: the selected structure first if it is still unsampled, then the old
		// queue; addAll skips it if already present.
		LinkedHashSet<String> q = new LinkedHashSet<>();
		if (!samplingDone(structure)) {
			q.add(structure);
		}
		q.addAll(queue);
		queue = q;
		save();
	}

	/** Schliesst das gewaehlte Ziel ab.
	 * @return ob das Ziel ohne Schaden geschafft wurde. */
	public boolean finishSelected() {
		if (selected == null) {
			return false;
		}
		// Captured before selected and damaged are reset below.
		boolean clean = !damaged;
		completed.add(selected);
		if (clean) {
			noDamage.add(selected);
		}
		selected = null;
		damaged = false;
		save();
		return clean;
	}

	public void reset() {
		chests.clear();
		anchors.clear();
		selected = null;
		completed.clear();
		found.clear();
		placed.clear();
		noDamage.clear();
		damaged = false;
		clearSampling();
		save();
	}

	/**
	 * Dropping tempChest makes the next tickSampling build a new one bound to the current server's
	 * overworld.
	 */
	private void clearSampling() {
		tableRolls.clear();
		tableCounts.clear();
		counts.clear();
		sampleDone.clear();
		itemTables.clear();
		queue = new LinkedHashSet<>();
		tempChest = null;
	}

	public static String itemId(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
	}

	// Blockidentitaet inkl Dimension
	public static String blockKey(ServerLevel level, BlockPos pos) {
		return level.dimension().identifier() + "|" + pos.asLong();
	}

	public void addPlaced(ServerLevel level, BlockPos pos) {
		placed.add(blockKey(level, pos));
	}

	public void removePlaced(ServerLevel level, BlockPos pos) {
		placed.remove(blockKey(level, pos));
	}

	public boolean isPlaced(ServerLevel level, BlockPos pos) {
		return placed.contains(blockKey(level, pos));
	}

	public Set<String> required(String structure) {
		// Returns the live key set of the counts map, so later sampling or markFound grows it
		// without another call.
		return counts.computeIfAbsent(structure, k -> new HashMap<>()).keySet();
	}

	public int progress(String structure) {
		Set<String> f = found(structure);
		// After load, counts start empty while F lines restore found, so progress only counts
		// found items that sampling or markFound has added again.
		return (int) required(structure).stream().filter(f::contains).count();
	}

	/**
	 * Durchschnittliche Wahrscheinlichkeit, das Item in einer Kiste zu finden, ueber alle Tabellen des Ziels.
	 */
	public double chance(String structure, String itemId) {
		List<String> paths = StructureDefs.STRUCTURES.getOrDefault(structure, List.of());
		if (paths.isEmpty()) {
			return 0.0;
		}
		// Unsampled tables add nothing but still count in paths.size(): with two tables, 30 hits
		// in 150 rolls (0.2) and 0 in 1000 rolls give (0.2 + 0) / 2 = 0.1.
		double sum = 0.0;
		for (String path : paths) {
			int rolls = tableRolls.getOrDefault(path, 0);
			if (rolls == 0) {
				continue; // noch nicht abgetastet
			}
			sum += tableCounts.getOrDefault(path, Map.of()).getOrDefault(itemId, 0) / (double) rolls;
		}
		return sum / paths.size();
	}

	/** Tabellen des Ziels, aus denen dieses Item stammen kann. */
	public Set<String> tablesOf(String structure, String itemId) {
		return itemTables.getOrDefault(structure, Map.of()).getOrDefault(itemId, Set.of());
	}

	/** Anzahl der Loot-Tabellen des Ziels. */
	public int tableCount(String structure) {
		return StructureDefs.STRUCTURES.getOrDefault(structure, List.of()).size();
	}

	public boolean samplingDone(String structure) {
		// Uses >= so the SAMPLE_ROLLS value put in after an exception also counts as done.
		return sampleDone.getOrDefault(structure, 0) >= SAMPLE_ROLLS;
	}

	public int samplingPercent(String structure) {
		// Integer division rounds down: 537 rounds give 53.
		return Math.min(100, sampleDone.getOrDefault(structure, 0) * 100 / SAMPLE_ROLLS);
	}

	public void requestSampling(String structure) {
		if (!samplingDone(structure)) {
			queue.add(structure);
		}
	}

	/**
	 * Wuerfelt innerhalb des Zeitbudgets die Loot-Tabellen des ersten Ziels in der Warteschlange und zaehlt die
	 * Items pro Tabelle.
	 */
	public void tickSampling() {
		if (server == null || queue.isEmpty()) {
			return;
		}
		Iterator<String> it = queue.iterator();
		String structure = it.next();
		// A head that is already done is removed and this tick ends, so the next entry starts on
		// the next call.
		if (samplingDone(structure)) {
			it.remove();
			return;
		}
		try {
			if (tempChest == null) {
				tempChest = new ChestBlockEntity(TEMP_POS, Blocks.CHEST.defaultBlockState());
				tempChest.setLevel(server.overworld());
			}
			List<String> paths = StructureDefs.STRUCTURES.getOrDefault(structure, List.of());
			Map<String, Integer> map = counts.computeIfAbsent(structure, k -> new HashMap<>());
			Map<String, Set<String>> tableMap = itemTables.computeIfAbsent(structure, k -> new HashMap<>());
			long start = System.nanoTime();
			while (System.nanoTime() - start < BUDGET_NANOS && !samplingDone(structure)) {
				int round = sampleDone.getOrDefault(structure, 0);
				for (String path : paths) {
					// Map tables stop at 150 rolls while others reach 1000, which is why chance
					// divides by each table's own roll count.
					if (StructureDefs.hasMaps(path) && round >= MAP_TABLE_ROLLS) {
						continue; // Karten-Tabellen nur in den ersten MAP_TABLE_ROLLS Runden
					}
					ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE,
							Identifier.parse("minecraft:" + path));
					// Emptying first keeps items from the previous roll out of this count.
					tempChest.clearContent();
					tempChest.setLootTable(key);
					tempChest.unpackLootTable(null);
					Set<String> inChest = new HashSet<>(); // jedes Item pro Kiste nur einmal zaehlen
					for (int slot = 0; slot < tempChest.getContainerSize(); slot++) {
						ItemStack stack = tempChest.getItem(slot);
						if (!stack.isEmpty()) {
							inChest.add(itemId(stack));
						}
					}
					Map<String, Integer> perTable = tableCounts.computeIfAbsent(path, k -> new HashMap<>());
					for (String id : inChest) {
						map.merge(id, 1, Integer::sum);
						perTable.merge(id, 1, Integer::sum);
						tableMap.computeIfAbsent(id, k -> new HashSet<>()).add(path);
					}
					tableRolls.merge(path, 1, Integer::sum);
				}
				sampleDone.merge(structure, 1, Integer::sum);
			}
			if (samplingDone(structure)) {
				if (map.isEmpty()) {
					Allandonlychests.LOGGER.warn("Berechnung fertig, aber keine Items gefunden: {}", structure);
				} else {
					Allandonlychests.LOGGER.info("Berechnung fertig: {} -> {} m\u00f6gliche Items", structure, map.size());
				}
			}
		} catch (Exception e) {
			// Bei einem Fehler die Berechnung fuer dieses Ziel als fertig markieren.
			Allandonlychests.LOGGER.error("Fehler bei der Berechnung f\u00fcr " + structure, e);
			// The partial counts are kept; on the next tick the done check removes this structure
			// from the queue.
			sampleDone.put(structure, SAMPLE_ROLLS);
		}
	}

	public void load(MinecraftServer server) {
		this.server = server;
		selected = null;
		completed.clear();
		found.clear();
		placed.clear();
		noDamage.clear();
		damaged = false;
		chests.clear();
		anchors.clear();
		clearSampling();
		file = server.getWorldPath(LevelResource.ROOT).resolve("allandonlychests.txt");
		if (Files.exists(file)) {
			try {
				for (String line : Files.readAllLines(file)) {
					// The limit of 3 keeps the rest in p[2]: "K stronghold minecraft:overworld 10
					// 20 30" gives p[2] = "minecraft:overworld 10 20 30".
					String[] p = line.split(" ", 3);
					// Skips lines with fewer than two tokens, such as blank lines; this is why the
					// damage flag is saved as "X 1".
					if (p.length < 2) {
						continue;
					}
					switch (p[0]) {
					case "S" -> selected = p[1];
					case "C" -> completed.add(p[1]);
					case "N" -> noDamage.add(p[1]);
					case "X" -> damaged = true;
					case "P" -> placed.add(p[1]);
					case "K" -> {
						// "K" <structure> <dim> <x> <y> <z>
						if (p.length == 3) {
							String[] c = p[2].split(" ");
							if (c.length == 4) {
								try {
									// Rebuilds anchors in file order, so clusters come out as
									// addChest forms them for that order.
									addChest(p[1], new ChestPos(c[0], Integer.parseInt(c[1]),
											Integer.parseInt(c[2]), Integer.parseInt(c[3])));
								} catch (NumberFormatException ignored) {
								}
							}
						}
					}
					case "F" -> {
						if (p.length == 3) {
							found(p[1]).add(p[2]);
						}
					}
					default -> {
					}
					}
				}
			} catch (IOException e) {
				Allandonlychests.LOGGER.error("Konnte Spielstand nicht laden", e);
			}
		}
		// Only the selected structure is queued again; others are sampled when requestSampling or
		// select asks for them.
		if (selected != null) {
			requestSampling(selected);
		}
	}

	public void save() {
		if (file == null) {
			return;
		}
		// The whole file is rewritten each time; F and K lines come from HashMaps, so their order
		// can vary between saves.
		List<String> lines = new ArrayList<>();
		if (selected != null) {
			lines.add("S " + selected);
		}
		for (String c : completed) {
			lines.add("C " + c);
		}
		for (Map.Entry<String, Set<String>> e : found.entrySet()) {
			for (String item : e.getValue()) {
				lines.add("F " + e.getKey() + " " + item);
			}
		}
		for (Map.Entry<String, List<ChestPos>> e : chests.entrySet()) {
			for (ChestPos c : e.getValue()) {
				lines.add("K " + e.getKey() + " " + c.dim() + " " + c.x() + " " + c.y() + " " + c.z());
			}
		}
		if (damaged) {
			lines.add("X 1");
		}
		for (String n : noDamage) {
			lines.add("N " + n);
		}
		for (String p : placed) {
			lines.add("P " + p);
		}
		try {
			Files.write(file, lines);
		} catch (IOException e) {
			Allandonlychests.LOGGER.error("Konnte Spielstand nicht speichern", e);
		}
	}
}
