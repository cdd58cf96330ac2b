// Stand-in for Minecraft 26.1: ids to objects and back; an unknown id is registered on first use.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public class Registry<T> {
	private final Map<Identifier, T> byId = new HashMap<>();
	private final Map<T, Identifier> byValue = new IdentityHashMap<>();
	private final Function<Identifier, T> factory;

	public Registry(Function<Identifier, T> factory) {
		this.factory = factory;
	}

	public T register(Identifier id, T value) {
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	/**
	 * An unknown id gets a new value from the factory, which is registered and returned, while a
	 * Minecraft registry never adds an entry on lookup.
	 */
	public T getValue(Identifier id) {
		T value = byId.get(id);
		return value != null ? value : register(id, factory.apply(id));
	}

	public Optional<T> getOptional(Identifier id) {
		return Optional.ofNullable(byId.get(id));
	}

	public Identifier getKey(T value) {
		return byValue.get(value);
	}
}
