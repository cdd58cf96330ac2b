// Stand-in for Minecraft 26.1.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Unlike Minecraft's, this carries no hit location or inside flag.
 */
public record BlockHitResult(BlockPos getBlockPos, Direction getDirection) {
}
