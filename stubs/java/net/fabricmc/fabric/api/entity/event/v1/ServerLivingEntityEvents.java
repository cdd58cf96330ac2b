// Stand-in for Fabric API.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
	public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(listeners -> (entity, source, base, taken,
			blocked) -> listeners.forEach(listener -> listener.afterDamage(entity, source, base, taken, blocked)));
	public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(listeners -> (entity, source, amount) -> listeners
			.stream().allMatch(listener -> listener.allowDeath(entity, source, amount)));

	private ServerLivingEntityEvents() {
	}

	public interface AfterDamage {
		void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken,
				boolean blocked);
	}

	public interface AllowDeath {
		boolean allowDeath(LivingEntity entity, DamageSource damageSource, float damageAmount);
	}
}
