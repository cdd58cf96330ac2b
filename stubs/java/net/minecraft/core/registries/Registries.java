// Stand-in for Minecraft 26.1.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class Registries {
	public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = new ResourceKey<>(Identifier.parse("root"),
			Identifier.parse("loot_table"));

	private Registries() {
	}
}
