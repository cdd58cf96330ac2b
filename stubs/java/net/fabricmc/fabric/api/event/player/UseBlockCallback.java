// Stand-in for Fabric API: a right-click on a block; the first listener that does not pass decides.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public interface UseBlockCallback {
	Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, level, hand, hit) -> listeners.stream()
			.map(listener -> listener.interact(player, level, hand, hit)).filter(result -> result != InteractionResult.PASS)
			.findFirst().orElse(InteractionResult.PASS));

	InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hitResult);
}
