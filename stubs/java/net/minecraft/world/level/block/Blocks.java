// Stand-in for Minecraft 26.1: the blocks known at start; others are registered on first use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
	public static final Block AIR = register("air", false);
	public static final Block CHEST = BuiltInRegistries.BLOCK.register(Identifier.parse("chest"), new ChestBlock());
	public static final Block STONE = register("stone", false);

	static {
		// Unlike Minecraft's Blocks, these get no fields and are reachable only by registry.
		register("barrel", true);
		register("dispenser", true);
		for (String id : new String[] {"dirt", "cobblestone", "oak_planks"}) {
			register(id, false);
		}
	}

	private Blocks() {
	}

	private static Block register(String id, boolean container) {
		return BuiltInRegistries.BLOCK.register(Identifier.parse(id), new Block(container));
	}
}
