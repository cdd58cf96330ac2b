/*
 * Fixed table of challenge structures, each mapped to the chest loot-table paths that count for
 * it. The static block fills STRUCTURES once at class load, and LinkedHashMap keeps that insertion
 * order for anyone iterating it. structureOf maps a table path back to its structure with a linear
 * scan. hasMaps marks the tables that hold explorer maps. Each table list is immutable, but the
 * map itself is not.
 */
package de.galnolix.allandonlychests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Die Strukturen der Challenge mit ihren Loot-Tabellen (Pfade ohne Namespace). */
public final class StructureDefs {
	/** In der Reihenfolge der Strukturliste; abandoned_camp hat keine Kisten-Tabelle und fehlt. */
	public static final Map<String, List<String>> STRUCTURES = new LinkedHashMap<>();
	/** Tabellen mit Entdeckerkarten. */
	private static final Set<String> MAP_TABLES = Set.of("chests/shipwreck_map", "chests/underwater_ruin_big",
			"chests/underwater_ruin_small");

	static {
		put("dungeon", "chests/simple_dungeon");
		put("mineshaft", "chests/abandoned_mineshaft");
		put("desert_pyramid", "chests/desert_pyramid");
		// A structure may own several tables; every one of them resolves to the same key in
		// structureOf.
		put("jungle_temple", "chests/jungle_temple", "chests/jungle_temple_dispenser");
		put("stronghold", "chests/stronghold_corridor", "chests/stronghold_crossing", "chests/stronghold_library");
		put("buried_treasure", "chests/buried_treasure");
		put("shipwreck", "chests/shipwreck_map", "chests/shipwreck_supply", "chests/shipwreck_treasure");
		put("ocean_ruins", "chests/underwater_ruin_big", "chests/underwater_ruin_small");
		put("woodland_mansion", "chests/woodland_mansion");
		put("pillager_outpost", "chests/pillager_outpost");
		put("igloo", "chests/igloo_chest");
		put("ruined_portal", "chests/ruined_portal");
		put("nether_fortress", "chests/nether_bridge");
		put("bastion", "chests/bastion_bridge", "chests/bastion_hoglin_stable", "chests/bastion_other",
				"chests/bastion_treasure");
		put("end_city", "chests/end_city_treasure");
		put("ancient_city", "chests/ancient_city", "chests/ancient_city_ice_box");
		// The village chest tables share one naming pattern, so the 16 paths are built in a loop;
		// taiga_house, for example, gives chests/village/village_taiga_house.
		List<String> village = new ArrayList<>();
		for (String house : new String[] {"armorer", "butcher", "cartographer", "desert_house", "fisher", "fletcher",
				"mason", "plains_house", "savanna_house", "shepherd", "snowy_house", "taiga_house", "tannery", "temple",
				"toolsmith", "weaponsmith"}) {
			village.add("chests/village/village_" + house);
		}
		STRUCTURES.put("village", List.copyOf(village));
	}

	private StructureDefs() {
	}

	private static void put(String structure, String... tables) {
		STRUCTURES.put(structure, List.of(tables));
	}

	public static boolean hasMaps(String path) {
		return MAP_TABLES.contains(path);
	}

	/** Die Struktur, zu der die Tabelle gehoert, oder null. */
	public static String structureOf(String path) {
		// No path is listed under two structures, so the first match is the only one. Unknown
		// paths, including ones that carry a namespace, give null.
		for (Map.Entry<String, List<String>> entry : STRUCTURES.entrySet()) {
			if (entry.getValue().contains(path)) {
				return entry.getKey();
			}
		}
		return null;
	}
}
