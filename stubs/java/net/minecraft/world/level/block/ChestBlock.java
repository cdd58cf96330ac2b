// Stand-in for Minecraft 26.1: a chest, or one half of a double chest; all chests here face north.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block {
	public static final EnumProperty<ChestType> TYPE = new EnumProperty<>("type");

	public ChestBlock() {
		super(true);
	}

	@Override
	public BlockState defaultBlockState() {
		return super.defaultBlockState().setValue(TYPE, ChestType.SINGLE);
	}

	public static Direction getConnectedDirection(BlockState state) {
		return state.getValue(TYPE) == ChestType.LEFT ? Direction.EAST : Direction.WEST;
	}
}
