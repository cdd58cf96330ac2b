/*
 * Wires the mod into the server. At start-up it registers the progress packet type, calls the
 * register hooks of ChallengeEvents and CushionRule, and hooks the timer onto the end of each
 * server tick. The shared state, backpacks and timer live in static singletons. They are loaded
 * from the world once the server has started and written back while it stops. The commands /aoc,
 * /aoc reset and /backpack all work on those same singletons for the calling player.
 */
package de.galnolix.allandonlychests;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.commands.Commands;

/**
 * Einstiegspunkt der Mod: registriert Ereignisse, Befehle und das Fortschritts-Paket und laedt bzw. speichert
 * den Spielstand mit dem Server.
 */
public class Allandonlychests implements ModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("allandonlychests");
	public static final ChallengeState STATE = new ChallengeState();
	public static final ChallengeTimer TIMER = new ChallengeTimer();

	@Override
	public void onInitialize() {
		PayloadTypeRegistry.clientboundPlay().register(ProgressPayload.TYPE, ProgressPayload.CODEC);
		ChallengeEvents.register();
		CushionRule.register();
		ServerTickEvents.END_SERVER_TICK.register(TIMER::tick);

		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			STATE.load(server);
			Backpacks.load(server);
			TIMER.load(server);
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			STATE.save();
			Backpacks.save();
			TIMER.save();
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(Commands.literal("aoc")
					.executes(context -> {
						AocMenu.openList(context.getSource().getPlayerOrException());
						return 1;
					})
					.then(Commands.literal("reset").executes(context -> {
						STATE.reset();
						TIMER.reset();
						// getPlayerOrException throws when the source has no player, for example
						// the console, but both resets have already run by then.
						context.getSource().getPlayerOrException().sendSystemMessage(Msg.prefixed("chat.reset"));
						return 1;
					})));
			dispatcher.register(Commands.literal("backpack").executes(context -> {
				Backpacks.open(context.getSource().getPlayerOrException());
				return 1;
			}));
		});
		LOGGER.info("All and only chests geladen");
	}
}
