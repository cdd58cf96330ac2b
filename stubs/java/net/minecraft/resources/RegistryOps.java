// Stand-in for Minecraft 26.1.
package net.minecraft.resources;

import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/**
 * Only forwards each call to the wrapped ops; Minecraft's also resolves registry entries.
 */
public final class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> ops;

	public RegistryOps(DynamicOps<T> ops) {
		this.ops = ops;
	}

	public T createString(String value) {
		return ops.createString(value);
	}

	public T createInt(int value) {
		return ops.createInt(value);
	}

	public T createMap(Map<T, T> map) {
		return ops.createMap(map);
	}

	public DataResult<String> getStringValue(T input) {
		return ops.getStringValue(input);
	}

	public DataResult<Number> getNumberValue(T input) {
		return ops.getNumberValue(input);
	}

	public DataResult<T> get(T input, String key) {
		return ops.get(input, key);
	}
}
