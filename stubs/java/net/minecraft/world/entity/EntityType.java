// Stand-in for Minecraft 26.1.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class EntityType<T> {
	public static final EntityType<?> ITEM = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("item"));
	public static final EntityType<?> PLAYER = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("player"));
}
