// Stand-in for Minecraft 26.1.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	/**
	 * No length limit is checked here: Minecraft rejects VarInts over five bytes and strings over
	 * 32767 characters.
	 */
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
		int rest = value;
		while ((rest & ~0x7F) != 0) {
			buffer.writeByte(rest & 0x7F | 0x80);
			rest >>>= 7;
		}
		buffer.writeByte(rest);
	}, buffer -> {
		int value = 0;
		int shift = 0;
		byte next;
		do {
			next = buffer.readByte();
			value |= (next & 0x7F) << shift;
			shift += 7;
		} while ((next & 0x80) != 0);
		return value;
	});
	StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		VAR_INT.encode(buffer, bytes.length);
		buffer.writeBytes(bytes);
	}, buffer -> buffer.readCharSequence(VAR_INT.decode(buffer), StandardCharsets.UTF_8).toString());
}
