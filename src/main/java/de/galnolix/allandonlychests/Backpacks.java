/*
 * Keeps one 18-slot container per player UUID in memory. Only ten of its slots, columns 2–6 of
 * both rows, hold items; the rest hold locked glass panes. open creates a backpack on first use
 * and shows it in a two-row chest menu that rejects clicks on locked slots and saves every
 * backpack when closed. load must run first: it sets the server and file path, clears memory and
 * rebuilds containers from a JSON file in the world folder. Until then save does nothing;
 * afterwards it rewrites that file with the non-empty usable slots of every backpack.
 */
package de.galnolix.allandonlychests;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Serverseitiger Rucksack pro Spieler (2-reihige GUI mit 10 nutzbaren Slots),
 * gespeichert als JSON im Weltordner.
 */
public final class Backpacks {

    /**
     * Only these slots are ever written by save or read back by load.
     */
    private static final int[] USABLE = {2, 3, 4, 5, 6, 11, 12, 13, 14, 15};
    private static final Map<UUID, SimpleContainer> BACKPACKS = new HashMap<>();
    /**
     * server and file stay null until load runs, and save checks for that.
     */
    private static MinecraftServer server;
    private static Path file;

    private Backpacks() {
    }

    private static boolean isUsable(int slot) {
        for (int s : USABLE) {
            if (s == slot) {
                return true;
            }
        }
        return false;
    }

    /** Panel für gesperrte Rucksack-Slots. */
    private static ItemStack lockedPane() {
        ItemStack pane = new ItemStack(BuiltInRegistries.ITEM.getValue(
                Identifier.parse("minecraft:gray_stained_glass_pane")));
        pane.set(DataComponents.CUSTOM_NAME, Component.literal(" "));
        return pane;
    }

    private static SimpleContainer create() {
        // A new backpack has panes in the eight locked slots and nothing in the ten usable ones.
        SimpleContainer container = new SimpleContainer(18);
        for (int i = 0; i < 18; i++) {
            if (!isUsable(i)) {
                container.setItem(i, lockedPane());
            }
        }
        return container;
    }

    public static void open(ServerPlayer player) {
        // The same container object is returned for every opening, so contents persist in memory
        // between openings.
        SimpleContainer container = BACKPACKS.computeIfAbsent(player.getUUID(), k -> create());
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new BackpackMenu(id, inv, container),
                Msg.tr("backpack.title")));
    }

    /** Rucksack-GUI, die Klicks auf gesperrte Slots abweist. */
    private static final class BackpackMenu extends ChestMenu {

        BackpackMenu(int containerId, Inventory inventory, Container container) {
            super(MenuType.GENERIC_9x2, containerId, inventory, container, 2);
        }

        @Override
        public void clicked(int slotId, int button, ContainerInput input, Player player) {
            // A locked slot only gets a resend, so its pane stays in place. Negative ids and slots
            // from 18 up (the player inventory) go to normal chest handling.
            if (slotId >= 0 && slotId < 18 && !isUsable(slotId)) {
                sendAllDataToRemote();
                return;
            }
            super.clicked(slotId, button, input, player);
        }

        @Override
        public void removed(Player player) {
            // save writes every player's backpack, not just this one.
            super.removed(player);
            save();
        }
    }

    public static void load(MinecraftServer srv) {
        server = srv;
        // Clearing first means backpacks not in the file are gone after a reload.
        BACKPACKS.clear();
        file = srv.getWorldPath(LevelResource.ROOT).resolve("allandonlychests_backpacks.json");
        // With no file there are no saved backpacks, but server and file are already set, so a
        // later save creates it.
        if (!Files.exists(file)) {
            return;
        }
        try {
            RegistryOps<JsonElement> ops = srv.registryAccess().createSerializationContext(JsonOps.INSTANCE);
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                // Starting from create() puts the locked panes back, since the file holds only
                // usable slots.
                SimpleContainer container = create();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    JsonObject o = element.getAsJsonObject();
                    int slot = o.get("slot").getAsInt();
                    // Entries for locked slots are skipped so they cannot replace a pane.
                    if (!isUsable(slot)) {
                        continue;
                    }
                    // A stack that fails to decode is dropped and its slot stays empty.
                    ItemStack.CODEC.parse(ops, o.get("item")).result().ifPresent(stack -> container.setItem(slot, stack));
                }
                // Any exception, such as bad JSON or a key that is not a UUID, stops loading
                // there; backpacks already read stay in memory and the error is logged.
                BACKPACKS.put(UUID.fromString(entry.getKey()), container);
            }
        } catch (Exception e) {
            Allandonlychests.LOGGER.error("Konnte Rucksäcke nicht laden", e);
        }
    }

    public static void save() {
        if (server == null || file == null) {
            return;
        }
        try {
            RegistryOps<JsonElement> ops = server.registryAccess().createSerializationContext(JsonOps.INSTANCE);
            JsonObject root = new JsonObject();
            for (Map.Entry<UUID, SimpleContainer> entry : BACKPACKS.entrySet()) {
                JsonArray array = new JsonArray();
                // Empty slots are left out, and load leaves them empty.
                for (int slot : USABLE) {
                    ItemStack stack = entry.getValue().getItem(slot);
                    if (stack.isEmpty()) {
                        continue;
                    }
                    // A stack that fails to encode is left out of the file.
                    Optional<JsonElement> encoded = ItemStack.CODEC.encodeStart(ops, stack).result();
                    if (encoded.isPresent()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("slot", slot);
                        o.add("item", encoded.get());
                        array.add(o);
                    }
                }
                root.add(entry.getKey().toString(), array);
            }
            // The whole file is rewritten on every save.
            Files.writeString(file, root.toString());
        } catch (Exception e) {
            Allandonlychests.LOGGER.error("Konnte Rucksäcke nicht speichern", e);
        }
    }
}
