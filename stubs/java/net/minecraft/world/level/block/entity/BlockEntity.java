// Stand-in for Minecraft 26.1.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
	private Level level;

	/**
	 * Position and state are ignored; Minecraft's block entity keeps both.
	 */
	public BlockEntity(BlockPos pos, BlockState state) {
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setChanged() {
	}
}
