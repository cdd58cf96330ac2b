// Stand-in for Minecraft 26.1: the state of a block; only air can be replaced.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block getBlock) {
	public boolean is(Block block) {
		return getBlock == block;
	}

	public boolean canBeReplaced() {
		return getBlock == Blocks.AIR;
	}
}
