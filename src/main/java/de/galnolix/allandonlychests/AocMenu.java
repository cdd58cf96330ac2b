/*
 * Builds two server-side chest screens from the shared Allandonlychests.STATE. The first is a
 * structure list, with open structures in columns 0–3, completed ones in columns 5–8 and a gray
 * glass column between them. The second is a paged detail view of the items one structure
 * requires, showing each item's chance and whether it has been found. Each screen fills a fresh
 * 54-slot SimpleContainer and opens a GuiMenu whose callback maps the clicked slot index to an
 * action. Every action is handed to ChallengeEvents.later and rebuilds a whole new screen through
 * openList, openDetail or selectFromGui, so only the structure and page captured in the lambda
 * carry over between screens.
 */
package de.galnolix.allandonlychests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * Truhen-GUI (6 Reihen, 54 Slots): Strukturliste mit offenen Strukturen in den
 * Spalten 0–3, einer Glaspanel-Spalte 4 und abgeschlossenen Strukturen in den
 * Spalten 5–8, sowie eine Detailansicht mit den Beute-Items einer Struktur.
 */
public final class AocMenu {

    /**
     * Thirty-six items fill rows 1–4 (slots 9–44) of the detail view, between header row 0 and
     * navigation row 5.
     */
    private static final int ITEMS_PER_PAGE = 9 * 4;
    /**
     * Keyed by the structure names iterated from StructureDefs.STRUCTURES; a name missing here
     * falls back to a chest icon in placeStructures.
     */
    private static final Map<String, Item> ICONS = new HashMap<>();

    static {
        ICONS.put("dungeon", Items.SPAWNER);
        ICONS.put("mineshaft", Items.RAIL);
        ICONS.put("desert_pyramid", Items.SANDSTONE);
        ICONS.put("jungle_temple", Items.VINE);
        ICONS.put("stronghold", Items.END_PORTAL_FRAME);
        ICONS.put("buried_treasure", Items.HEART_OF_THE_SEA);
        ICONS.put("shipwreck", Items.OAK_BOAT);
        ICONS.put("ocean_ruins", Items.PRISMARINE_BRICKS);
        ICONS.put("woodland_mansion", Items.DARK_OAK_LOG);
        ICONS.put("pillager_outpost", Items.CROSSBOW);
        ICONS.put("igloo", Items.SNOW_BLOCK);
        ICONS.put("ruined_portal", Items.CRYING_OBSIDIAN);
        ICONS.put("nether_fortress", Items.NETHER_BRICKS);
        ICONS.put("bastion", Items.POLISHED_BLACKSTONE_BRICKS);
        ICONS.put("end_city", Items.PURPUR_BLOCK);
        ICONS.put("ancient_city", Items.REINFORCED_DEEPSLATE);
        ICONS.put("village", Items.EMERALD);
        ICONS.put("abandoned_camp", Items.CAMPFIRE);
    }

    private AocMenu() {
    }

    private static Item itemById(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    private static Item grayPane() {
        return itemById("minecraft:gray_stained_glass_pane");
    }

    private static Item limePane() {
        return itemById("minecraft:lime_stained_glass_pane");
    }

    /** Dekoratives Glaspanel mit leerem Namen. */
    private static ItemStack pane(Item paneItem) {
        ItemStack stack = new ItemStack(paneItem);
        // The blank literal replaces the item's own name, so hovering the decoration shows no
        // label.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(" "));
        return stack;
    }

    /** Klickbarer Knopf mit Tooltip. */
    private static ItemStack button(Item item, Component name, List<Component> lore, boolean glint) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, name);
        if (!lore.isEmpty()) {
            stack.set(DataComponents.LORE, new ItemLore(lore));
        }
        if (glint) {
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }
        return stack;
    }

    private static String percent(double chance) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale is; for
        // example, a chance of 0.125 becomes "12.5".
        return String.format(Locale.ROOT, "%.1f", chance * 100.0);
    }

    public static void openList(ServerPlayer player) {
        ChallengeState state = Allandonlychests.STATE;
        SimpleContainer container = new SimpleContainer(9 * 6);
        // Lets the click callback find the structure behind a slot; the glass column and empty
        // slots have no entry, so clicks on them do nothing.
        Map<Integer, String> slotToStructure = new HashMap<>();

        // Trennspalte zwischen offenen und abgeschlossenen Strukturen.
        for (int row = 0; row < 6; row++) {
            // row * 9 + 4 is column 4 of each of the six rows.
            container.setItem(row * 9 + 4, pane(grayPane()));
        }

        List<String> open = new ArrayList<>();
        List<String> done = new ArrayList<>();
        // Each structure goes to exactly one side, and each side keeps the iteration order of the
        // STRUCTURES map.
        for (String name : StructureDefs.STRUCTURES.keySet()) {
            (state.isCompleted(name) ? done : open).add(name);
        }
        placeStructures(container, slotToStructure, open, 0, state);
        placeStructures(container, slotToStructure, done, 5, state);

        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new GuiMenu(id, inv, container, slot -> {
                    String structure = slotToStructure.get(slot);
                    if (structure != null) {
                        // A structure always opens on the first page of its detail view.
                        ChallengeEvents.later(() -> openDetail(player, structure, 0));
                    }
                }),
                Msg.tr("gui.title")));
    }

    private static void placeStructures(Container container, Map<Integer, String> slotMap,
                                        List<String> structures, int startColumn, ChallengeState state) {
        // Each side has four columns by six rows, so at most 24 entries are placed; later entries
        // in the list get no slot.
        for (int i = 0; i < structures.size() && i < 24; i++) {
            String name = structures.get(i);
            // Fills row by row, four per row; for example, i = 5 with startColumn 5 gives row 1
            // and column offset 1, so slot 9 + 5 + 1 = 15.
            int slot = (i / 4) * 9 + startColumn + (i % 4);
            List<Component> lore = new ArrayList<>();
            // Calling equals on name works even when no structure is selected and selected() is
            // null.
            boolean active = name.equals(state.selected());
            // Completed wins over active, so the progress line only appears for the selected
            // structure while it is still unfinished.
            if (state.isCompleted(name)) {
                lore.add(Msg.plain(Msg.tr("gui.state_done"), ChatFormatting.GREEN));
            } else if (active) {
                lore.add(Msg.plain(Msg.tr("gui.state_active"), ChatFormatting.GREEN));
                lore.add(Msg.plain(Msg.tr("gui.progress", state.progress(name), state.required(name).size()),
                        ChatFormatting.GRAY));
            } else {
                lore.add(Msg.plain(Msg.tr("gui.state_open"), ChatFormatting.DARK_GRAY));
            }
            // Active and completed structures get the glint, so both stand out from the plain open
            // entries.
            container.setItem(slot, button(ICONS.getOrDefault(name, Items.CHEST),
                    Msg.plain(Msg.structure(name), ChatFormatting.WHITE), lore, active || state.isCompleted(name)));
            slotMap.put(slot, name);
        }
    }

    /**
     * One row of the detail view: the resolved item, its id string, the chance from state.chance
     * and whether the id is in the found set.
     */
    private record Entry(Item item, String id, double chance, boolean found) {
    }

    public static void openDetail(ServerPlayer player, String structure, int requestedPage) {
        ChallengeState state = Allandonlychests.STATE;
        // Called on every opening, including each click on the info slot, which reopens this view.
        state.requestSampling(structure);

        Set<String> found = state.found(structure);
        List<Entry> entries = new ArrayList<>();
        for (String id : state.required(structure)) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
            entries.add(new Entry(item, id, state.chance(structure, id), found.contains(id)));
        }
        // Sorts by descending chance and breaks ties by id, so the order stays the same across
        // reopenings and paging.
        entries.sort(Comparator.comparingDouble(Entry::chance).reversed().thenComparing(Entry::id));

        // Ceiling division with a floor of one page: 0 entries give 1 page, 36 give 1 and 37 give
        // 2.
        int pages = Math.max(1, (entries.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
        // Clamps the request into [0, pages - 1], so a negative page or one past the end still
        // shows a valid page.
        int page = Math.max(0, Math.min(requestedPage, pages - 1));

        SimpleContainer container = new SimpleContainer(9 * 6);
        // Deko-Panels in der Kopfzeile: grau außen, lime neben dem Info-Slot.
        for (int slot : new int[]{1, 2, 6, 7}) {
            container.setItem(slot, pane(grayPane()));
        }
        for (int slot : new int[]{3, 5}) {
            container.setItem(slot, pane(limePane()));
        }

        // Steuerzeile: Zurück (0), Info (4), Auswählen (8).
        container.setItem(0, button(Items.ARROW, Msg.plain(Msg.tr("gui.back"), ChatFormatting.WHITE), List.of(), false));
        List<Component> infoLore = new ArrayList<>();
        // Until sampling is done, the progress line is replaced by the sampling percent and a hint
        // line.
        if (state.samplingDone(structure)) {
            infoLore.add(Msg.plain(Msg.tr("gui.progress", state.progress(structure), state.required(structure).size()), ChatFormatting.GREEN));
        } else {
            infoLore.add(Msg.plain(Msg.tr("gui.info_calculating", state.samplingPercent(structure)), ChatFormatting.YELLOW));
            infoLore.add(Msg.plain(Msg.tr("gui.info_refresh"), ChatFormatting.DARK_GRAY));
        }
        infoLore.add(Msg.plain(Msg.tr("gui.chests", state.chestCount(structure)), ChatFormatting.GRAY));
        infoLore.add(Msg.plain(Msg.tr("gui.structures", state.structureCount(structure)), ChatFormatting.GRAY));
        infoLore.add(Msg.plain(Msg.tr("gui.info_note"), ChatFormatting.DARK_GRAY));
        infoLore.add(Msg.plain(Msg.tr("gui.page", page + 1, pages), ChatFormatting.GRAY));
        container.setItem(4, button(Items.MAP, Msg.plain(Msg.structure(structure), ChatFormatting.GOLD), infoLore, false));

        Component selectLore;
        // Same order of checks as selectFromGui: already completed, already active, another
        // structure active (which blocks selection), or none active.
        if (state.isCompleted(structure)) {
            selectLore = Msg.plain(Msg.tr("gui.select_done"), ChatFormatting.GREEN);
        } else if (structure.equals(state.selected())) {
            selectLore = Msg.plain(Msg.tr("gui.select_active"), ChatFormatting.GREEN);
        } else if (state.selected() != null) {
            selectLore = Msg.plain(Msg.tr("gui.select_blocked", Msg.structure(state.selected())), ChatFormatting.RED);
        } else {
            selectLore = Msg.plain(Msg.tr("gui.select_open"), ChatFormatting.YELLOW);
        }
        container.setItem(8, button(Items.BARREL, Msg.plain(Msg.tr("gui.select"), ChatFormatting.WHITE),
                List.of(selectLore), structure.equals(state.selected())));

        // Example: page 1 starts at entry 36.
        int start = page * ITEMS_PER_PAGE;
        // Stops at the end of the entries, so a short last page leaves the rest of rows 1–4 empty.
        for (int i = 0; i < ITEMS_PER_PAGE && start + i < entries.size(); i++) {
            Entry e = entries.get(start + i);
            ItemStack stack = new ItemStack(e.item());
            List<Component> lore = new ArrayList<>();
            lore.add(Msg.plain(Msg.tr("gui.chance", percent(e.chance())), ChatFormatting.GRAY));
            // The "only in" line appears only after sampling, only when the structure has more
            // than one table, and only when the item is in some but not all of them.
            if (state.samplingDone(structure) && state.tableCount(structure) > 1) {
                Set<String> tables = state.tablesOf(structure, e.id());
                if (!tables.isEmpty() && tables.size() < state.tableCount(structure)) {
                    lore.add(Msg.plain(onlyIn(tables), ChatFormatting.AQUA));
                }
            }
            lore.add(e.found()
                    ? Msg.plain(Msg.tr("gui.found"), ChatFormatting.GREEN)
                    : Msg.plain(Msg.tr("gui.missing"), ChatFormatting.RED));
            stack.set(DataComponents.LORE, new ItemLore(lore));
            if (e.found()) {
                stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
            }
            // Offset 9 skips the header row, so entry i lands in slot 9 + i.
            container.setItem(9 + i, stack);
        }

        // Back and forward buttons are only placed when that page exists; the callback checks the
        // same bounds again because clicks on the empty slots still reach it.
        if (page > 0) {
            container.setItem(9 * 5, button(Items.ARROW, Msg.plain(Msg.tr("gui.prev"), ChatFormatting.WHITE), List.of(), false));
        }
        if (page < pages - 1) {
            container.setItem(9 * 5 + 8, button(Items.BARREL, Msg.plain(Msg.tr("gui.next"), ChatFormatting.WHITE), List.of(), false));
        }

        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new GuiMenu(id, inv, container, slot -> {
                    switch (slot) {
                        case 0 -> ChallengeEvents.later(() -> openList(player));
                        // Reopens the same page, which re-reads the state and refreshes the
                        // sampling status.
                        case 4 -> ChallengeEvents.later(() -> openDetail(player, structure, page));
                        case 8 -> ChallengeEvents.later(() -> selectFromGui(player, structure, page));
                        case 9 * 5 -> {
                            if (page > 0) {
                                ChallengeEvents.later(() -> openDetail(player, structure, page - 1));
                            }
                        }
                        case 9 * 5 + 8 -> {
                            if (page < pages - 1) {
                                ChallengeEvents.later(() -> openDetail(player, structure, page + 1));
                            }
                        }
                        default -> {
                        }
                    }
                }),
                Msg.structure(structure)));
    }

    /**
     * Only the last branch changes state. Every branch ends by reopening the same detail page, so
     * the select button's text reflects the result.
     */
    private static void selectFromGui(ServerPlayer player, String structure, int page) {
        ChallengeState state = Allandonlychests.STATE;
        if (state.isCompleted(structure)) {
            player.sendSystemMessage(Msg.prefixed("chat.already_completed"));
        } else if (structure.equals(state.selected())) {
            player.sendSystemMessage(Msg.prefixed("chat.already_active"));
        } else if (state.selected() != null) {
            player.sendSystemMessage(Msg.prefixed("chat.finish_first", Msg.structure(state.selected())));
        } else {
            // Selection only happens when nothing is selected and this structure is not completed.
            state.select(structure);
            Notify.selected(player.level().getServer(), structure);
            player.sendSystemMessage(Msg.prefixed("chat.selected", Msg.structure(structure)));
        }
        openDetail(player, structure, page);
    }

    /**
     * Lists up to four table names in alphabetical order, then adds the count of the rest; five
     * tables show four names plus " (+1)". Each name is the translation key "table." plus the part
     * after the last '/', so "a/b/c" uses "table.c".
     */
    private static MutableComponent onlyIn(Set<String> tables) {
        List<String> sorted = new ArrayList<>(tables);
        Collections.sort(sorted);
        MutableComponent names = Component.empty();
        int shown = Math.min(4, sorted.size());
        for (int i = 0; i < shown; i++) {
            if (i > 0) {
                names.append(Component.literal(", "));
            }
            String path = sorted.get(i);
            names.append(Msg.tr("table." + path.substring(path.lastIndexOf('/') + 1)));
        }
        if (sorted.size() > shown) {
            names.append(Component.literal(" (+" + (sorted.size() - shown) + ")"));
        }
        return Msg.tr("gui.only_in", names);
    }

    /**
     * A read-only chest menu: slots act as buttons and items never move.
     */
    private static final class GuiMenu extends ChestMenu {
        private final IntConsumer onClick;

        GuiMenu(int containerId, Inventory inventory, Container container, IntConsumer onClick) {
            super(MenuType.GENERIC_9x6, containerId, inventory, container, 6);
            this.onClick = onClick;
        }

        /**
         * Never calls super, so no item moves. Only plain pickup clicks on the 54 container slots
         * trigger the callback; negative ids from clicks outside and ids of 54 and up (the player
         * inventory) are ignored. The full contents are then resent so the client drops any item
         * it moved on its own.
         */
        @Override
        public void clicked(int slotId, int button, ContainerInput input, Player player) {
            if (input == ContainerInput.PICKUP && slotId >= 0 && slotId < 9 * 6) {
                onClick.accept(slotId);
            }
            // Server erzwingt den echten Container-Inhalt.
            sendAllDataToRemote();
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }
    }
}
