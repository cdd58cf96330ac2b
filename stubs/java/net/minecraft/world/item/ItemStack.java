// Stand-in for Minecraft 26.1: an item with a count and data components; CODEC writes {"id", "count"}.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
			// Components are not written, unlike Minecraft's codec, which also stores them.
			return DataResult.success(ops.createMap(Map.of(ops.createString("id"),
					ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()), ops.createString("count"),
					ops.createInt(stack.getCount()))));
		}

		@Override
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			Optional<String> id = ops.get(input, "id").result().flatMap(value -> ops.getStringValue(value).result());
			int count = ops.get(input, "count").result().flatMap(value -> ops.getNumberValue(value).result())
					.map(Number::intValue).orElse(1);
			return id.map(value -> DataResult.success(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(value)), count)))
					.orElseGet(() -> DataResult.error(() -> "item stack without id"));
		}
	};

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<T> type, T value) {
		return (T) components.put(type, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		return (T) components.get(type);
	}
}
