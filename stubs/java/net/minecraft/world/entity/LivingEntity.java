// Stand-in for Minecraft 26.1.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;

public class LivingEntity extends Entity {
	public LivingEntity(EntityType<?> type, ServerLevel level) {
		super(type, level);
	}

	/**
	 * Only AFTER_DAMAGE fires, with both amounts equal: health never drops and ALLOW_DAMAGE is
	 * never asked.
	 */
	public void hurt(float amount, boolean blocked) {
		ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, new DamageSource(), amount, amount, blocked);
	}

	@Override
	public void kill(ServerLevel level) {
		if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, new DamageSource(), Float.MAX_VALUE)) {
			return;
		}
		Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
		level.dropLoot(Identifier.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()), getX(), getY(), getZ());
		remove(RemovalReason.KILLED);
	}
}
