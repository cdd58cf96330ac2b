// Stand-in for Fabric API: payloads to players; send round-trips the payload through its codec.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {
	}

	/**
	 * Here the player's modded flag and a server-side codec decide, while Fabric checks the
	 * channels the client declared.
	 */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player.isModded() && PayloadTypeRegistry.clientboundPlay().codec(type.id()) != null;
	}

	@SuppressWarnings("unchecked")
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		StreamCodec<ByteBuf, CustomPacketPayload> codec = (StreamCodec<ByteBuf, CustomPacketPayload>) PayloadTypeRegistry
				.clientboundPlay().codec(payload.type().id());
		ByteBuf buffer = Unpooled.buffer();
		codec.encode(buffer, payload);
		player.receivePayload(codec.decode(buffer));
	}
}
