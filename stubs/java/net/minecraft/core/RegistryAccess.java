// Stand-in for Minecraft 26.1.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

public class RegistryAccess {
	public <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
		return new RegistryOps<>(ops);
	}
}
