// Stand-in for Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<ByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>();
	private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

	public static PayloadTypeRegistry<ByteBuf> clientboundPlay() {
		return CLIENTBOUND_PLAY;
	}

	/**
	 * A second codec for an id already registered replaces the first here, while Fabric's registry
	 * throws on a duplicate id.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
		codecs.put(type.id(), codec);
	}

	public StreamCodec<? super B, ? extends CustomPacketPayload> codec(Identifier id) {
		return codecs.get(id);
	}
}
