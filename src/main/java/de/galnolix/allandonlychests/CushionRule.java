/*
 * Removes cushion item drops that appear right where a cushion entity was just killed or
 * discarded. ENTITY_UNLOAD records the place and current tick counter of such an entity, and
 * ENTITY_LOAD collects item entities whose item id path contains "cushion". At the end of each
 * server tick, each collected item still present within 2.5 blocks on every axis of a recorded
 * break in the same level is discarded. The item list is emptied every tick, while breaks are kept
 * for a few ticks so drops that load slightly later still match.
 */
package de.galnolix.allandonlychests;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

public final class CushionRule {
	private record Break(ServerLevel level, double x, double y, double z, long tick) {
	}

	private static final List<Break> BREAKS = new ArrayList<>();
	private static final List<ItemEntity> ITEMS = new ArrayList<>();

	private static long tick = 0;

	private CushionRule() {
	}

	public static void register() {
		// Neu geladene Kissen-Items fuer die Pruefung am Tick-Ende merken.
		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			if (entity instanceof ItemEntity item) {
				String id = BuiltInRegistries.ITEM.getKey(item.getItem().getItem()).getPath();
				if (id.contains("cushion")) {
					ITEMS.add(item);
				}
			}
		});

		// Stellen merken, an denen ein Kissen getoetet oder entfernt wurde.
		ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
			String type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath();
			if (type.contains("cushion")) {
				Entity.RemovalReason reason = entity.getRemovalReason();
				// Other removal reasons, such as unloading with a chunk, record no break.
				if (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED) {
					BREAKS.add(new Break(level, entity.getX(), entity.getY(), entity.getZ(), tick));
				}
			}
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			tick++;

			// Kissen-Items, die direkt bei einem gerade zerstoerten Kissen auftauchen, entfernen.
			if (!ITEMS.isEmpty()) {
				for (ItemEntity item : ITEMS) {
					if (item.isRemoved()) {
						continue;
					}
					// A break recorded at counter T is checked at the next three tick ends (T+1 to
					// T+3) and removed after the check at T+3.
					for (Break b : BREAKS) {
						if (b.level() == item.level() && Math.abs(b.x() - item.getX()) < 2.5
								&& Math.abs(b.y() - item.getY()) < 2.5 && Math.abs(b.z() - item.getZ()) < 2.5) {
							item.discard();
							break;
						}
					}	
				}
				// Emptied whether or not anything matched, so each item is checked only at the end
				// of the tick it loaded in.
				ITEMS.clear();
			}
			// Zerstoerungsstellen nach wenigen Ticks vergessen.
			BREAKS.removeIf(b -> tick - b.tick() > 2);
		});
	}
}
