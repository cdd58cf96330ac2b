// Stand-in for Minecraft 26.1.
package net.minecraft.world.level.storage.loot;

import java.util.Random;

public record LootContext(Random random) {
}
