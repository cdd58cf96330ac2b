// Stand-in for Minecraft 26.1: the state of a block and its property values; only air can be replaced.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public record BlockState(Block getBlock, Map<EnumProperty<?>, Enum<?>> values) {
	public boolean is(Block block) {
		return getBlock == block;
	}

	public boolean canBeReplaced() {
		return getBlock == Blocks.AIR;
	}

	public <T extends Enum<T>> T getValue(EnumProperty<T> property) {
		return (T) values.get(property);
	}

	public <T extends Enum<T>> BlockState setValue(EnumProperty<T> property, T value) {
		Map<EnumProperty<?>, Enum<?>> changed = new HashMap<>(values);
		changed.put(property, value);
		return new BlockState(getBlock, changed);
	}
}
