/*
 * Packet for selected-target progress, registered under allandonlychests:progress. The codec
 * writes the six components in declaration order: a UTF-8 string, two var-ints, a boolean and two
 * var-ints. It rebuilds the record through the canonical constructor. Reordering either the
 * components or the codec entries therefore changes the wire format on both sides.
 */
package de.galnolix.allandonlychests;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Fortschritt des Ziels fuer Clients mit der Mod; total ist waehrend der Berechnung der Prozentwert. */
public record ProgressPayload(String structure, int progress, int total, boolean done, int chests, int structures)
		implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<ProgressPayload> TYPE = new CustomPacketPayload.Type<>(
			Identifier.fromNamespaceAndPath("allandonlychests", "progress"));
	public static final StreamCodec<ByteBuf, ProgressPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, ProgressPayload::structure,
			ByteBufCodecs.VAR_INT, ProgressPayload::progress,
			ByteBufCodecs.VAR_INT, ProgressPayload::total,
			ByteBufCodecs.BOOL, ProgressPayload::done,
			ByteBufCodecs.VAR_INT, ProgressPayload::chests,
			ByteBufCodecs.VAR_INT, ProgressPayload::structures,
			ProgressPayload::new);

	@Override
	public Type<ProgressPayload> type() {
		return TYPE;
	}
}
