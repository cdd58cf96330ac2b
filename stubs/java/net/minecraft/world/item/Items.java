// Stand-in for Minecraft 26.1.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
	public static final Item AIR = get("air"), ARROW = get("arrow"), BARREL = get("barrel"), CAMPFIRE = get("campfire"),
			CHEST = get("chest"), CROSSBOW = get("crossbow"), CRYING_OBSIDIAN = get("crying_obsidian"),
			DARK_OAK_LOG = get("dark_oak_log"), EMERALD = get("emerald"), END_PORTAL_FRAME = get("end_portal_frame"),
			HEART_OF_THE_SEA = get("heart_of_the_sea"), MAP = get("map"), NETHER_BRICKS = get("nether_bricks"),
			OAK_BOAT = get("oak_boat"), POLISHED_BLACKSTONE_BRICKS = get("polished_blackstone_bricks"),
			PRISMARINE_BRICKS = get("prismarine_bricks"), PURPUR_BLOCK = get("purpur_block"), RAIL = get("rail"),
			REINFORCED_DEEPSLATE = get("reinforced_deepslate"), SANDSTONE = get("sandstone"),
			SNOW_BLOCK = get("snow_block"), SPAWNER = get("spawner"), VINE = get("vine");

	private Items() {
	}

	/**
	 * Looks items up in the item registry by id, whereas Minecraft's Items creates and registers
	 * each one.
	 */
	private static Item get(String id) {
		return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
	}
}
