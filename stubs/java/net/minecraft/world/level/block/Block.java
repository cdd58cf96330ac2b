// Stand-in for Minecraft 26.1.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final boolean container;
	private final BlockState state = new BlockState(this, Map.of());

	/**
	 * Minecraft's Block takes properties, not a container flag.
	 */
	public Block(boolean container) {
		this.container = container;
	}

	public BlockState defaultBlockState() {
		return state;
	}

	public boolean hasContainer() {
		return container;
	}
}
