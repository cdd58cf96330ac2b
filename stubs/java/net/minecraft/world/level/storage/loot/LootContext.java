// Stand-in for Minecraft 26.1 (not the real host): what a loot roll draws its chances from.
package net.minecraft.world.level.storage.loot;

import java.util.Random;

public record LootContext(Random random) {
}
