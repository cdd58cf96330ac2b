// Stand-in for Minecraft 26.1.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	/**
	 * The player is only added to the list; Minecraft also announces the join.
	 */
	public void placeNewPlayer(ServerPlayer player) {
		players.add(player);
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public ServerPlayer getPlayerByName(String name) {
		return players.stream().filter(player -> player.getScoreboardName().equals(name)).findFirst().orElse(null);
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		players.forEach(player -> player.sendSystemMessage(message, overlay));
	}
}
