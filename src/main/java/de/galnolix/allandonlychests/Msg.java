package de.galnolix.allandonlychests;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Texte werden auf dem Server gebaut, weil die Menues einfache Truhenmenues sind, die auch Clients ohne die Mod
 * lesen muessen.
 */
public final class Msg {
	private static final Map<String, String> LANG = load();

	private Msg() {
	}

	private static Map<String, String> load() {
		Map<String, String> lang = new HashMap<>();
		try (Reader reader = new InputStreamReader(
				Msg.class.getResourceAsStream("/assets/allandonlychests/lang/de_de.json"), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
				lang.put(entry.getKey(), entry.getValue().getAsString());
			}
		} catch (Exception e) {
			Allandonlychests.LOGGER.error("Konnte Sprachdatei nicht laden", e);
		}
		return lang;
	}

	/** Der Text zum Schluessel; jedes %s wird durch das naechste Argument ersetzt, Komponenten durch ihren Text. */
	public static MutableComponent tr(String key, Object... args) {
		Object[] texts = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			texts[i] = args[i] instanceof Component component ? component.getString() : args[i];
		}
		return Component.literal(String.format(Locale.ROOT, LANG.getOrDefault(key, key), texts));
	}

	public static MutableComponent prefixed(String key, Object... args) {
		return Component.literal("[AOC] ").withStyle(style -> style.withColor(ChatFormatting.GOLD))
				.append(tr(key, args).withStyle(style -> style.withColor(ChatFormatting.GRAY)));
	}

	public static MutableComponent structure(String name) {
		return tr("structure." + name);
	}

	/** Kopie in der Farbe und nicht kursiv (Lore ist sonst kursiv). */
	public static MutableComponent plain(Component component, ChatFormatting colour) {
		return component.copy().withStyle(style -> style.withColor(colour).withItalic(false));
	}
}
