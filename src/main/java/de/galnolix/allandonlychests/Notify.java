/*
 * Sends prefixed chat lines to every player, with the structure's translated name filled into the
 * text for the given key; Achievements calls broadcast directly.
 */
package de.galnolix.allandonlychests;

import net.minecraft.server.MinecraftServer;

/** Meldungen an alle Spieler auf dem Server. */
public final class Notify {
	private Notify() {
	}

	public static void selected(MinecraftServer server, String structure) {
		broadcast(server, "notify.selected", structure);
	}

	public static void completed(MinecraftServer server, String structure) {
		broadcast(server, "notify.completed", structure);
	}

	static void broadcast(MinecraftServer server, String key, String structure) {
		server.getPlayerList().broadcastSystemMessage(Msg.prefixed(key, Msg.structure(structure)), false);
	}
}
