// Stand-in for Minecraft 26.1.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("dimension"),
			Identifier.parse("overworld"));
	private final ResourceKey<Level> dimension;

	/**
	 * Minecraft's Level constructor needs far more than the dimension.
	 */
	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}
}
