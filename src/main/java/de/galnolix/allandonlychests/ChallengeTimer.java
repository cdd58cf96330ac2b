/*
 * Counts challenge ticks on the end-of-tick hook and stores them as one decimal number in a text
 * file in the world root. Counting pauses while nobody is online or once as many structures are
 * completed as StructureDefs lists. Every 20 counted ticks the elapsed time goes to all players as
 * an action-bar message. load() sets the file path, so save() and reset() write nothing before it
 * has run.
 */
package de.galnolix.allandonlychests;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Challenge-Zeit in Ticks. Sie laeuft nur, solange ein Spieler online ist und noch nicht jede Struktur
 * abgeschlossen ist, und steht einmal pro Sekunde in der Aktionsleiste.
 */
public class ChallengeTimer {
	private Path file;
	private long ticks;

	public void tick(MinecraftServer server) {
		if (server.getPlayerList().getPlayers().isEmpty()
				|| Allandonlychests.STATE.completedCount() >= StructureDefs.STRUCTURES.size()) {
			return;
		}
		ticks++;
		if (ticks % 20 == 0) {
			long seconds = ticks / 20;
			// For 3725 seconds this gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, so the
			// text is 01:02:05.
			String time = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
			server.getPlayerList().broadcastSystemMessage(
					Component.literal(time).withStyle(style -> style.withColor(ChatFormatting.GOLD)), true);
		}
	}

	public void load(MinecraftServer server) {
		ticks = 0;
		file = server.getWorldPath(LevelResource.ROOT).resolve("allandonlychests_timer.txt");
		if (Files.exists(file)) {
			try {
				// If the file is unreadable or malformed, the count stays at the 0 set above.
				ticks = Long.parseLong(Files.readString(file).trim());
			} catch (IOException | NumberFormatException e) {
				Allandonlychests.LOGGER.error("Konnte Timer nicht laden", e);
			}
		}
	}

	public void save() {
		// Vor load() ist keine Datei gesetzt.
		if (file == null) {
			return;
		}
		try {
			Files.writeString(file, Long.toString(ticks));
		} catch (IOException e) {
			Allandonlychests.LOGGER.error("Konnte Timer nicht speichern", e);
		}
	}

	public void reset() {
		ticks = 0;
		save();
	}
}
