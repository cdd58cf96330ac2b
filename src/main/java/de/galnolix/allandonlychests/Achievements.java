package de.galnolix.allandonlychests;

import net.minecraft.server.MinecraftServer;

/**
 * Erfolge aus den Zaehlern des Spielstands. Jeder Zaehler erreicht jede Schwelle nur einmal, deshalb wird nichts
 * weiter gespeichert.
 */
public final class Achievements {
	private Achievements() {
	}

	public static void onStructureCompleted(MinecraftServer server, String structure, boolean clean) {
		ChallengeState state = Allandonlychests.STATE;
		int all = StructureDefs.STRUCTURES.size();
		if (state.completedCount() == 1) {
			Notify.broadcast(server, "achievement.first", structure);
		}
		if (state.completedCount() == all) {
			Notify.broadcast(server, "achievement.all", structure);
		}
		if (clean && state.noDamageCount() == 1) {
			Notify.broadcast(server, "achievement.first_clean", structure);
		}
		if (clean && state.noDamageCount() == all) {
			Notify.broadcast(server, "achievement.all_clean", structure);
		}
	}
}
