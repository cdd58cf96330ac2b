// Stand-in for Minecraft 26.1: a chest menu; its rows, then 27 inventory slots, then 9 hotbar slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu {
	public final List<Slot> slots = new ArrayList<>();
	private final int containerSlots;
	private ItemStack carried = ItemStack.EMPTY;

	public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
		containerSlots = rows * 9;
		for (int i = 0; i < containerSlots; i++) {
			slots.add(new Slot(container, i));
		}
		for (int i = 9; i < 36; i++) {
			slots.add(new Slot(inventory, i));
		}
		for (int i = 0; i < 9; i++) {
			slots.add(new Slot(inventory, i));
		}
	}

	public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
		return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, container, 3);
	}

	public static ChestMenu sixRows(int containerId, Inventory inventory, Container container) {
		return new ChestMenu(MenuType.GENERIC_9x6, containerId, inventory, container, 6);
	}

	public void clicked(int slotId, int button, ContainerInput input, Player player) {
		if (slotId < 0 || slotId >= slots.size()) {
			return;
		}
		if (input == ContainerInput.QUICK_MOVE) {
			quickMoveStack(player, slotId);
			return;
		}
		Slot slot = slots.get(slotId);
		ItemStack stack = slot.getItem();
		// Every click swaps the whole stack with the carried one, whatever the button; Minecraft
		// splits and merges.
		slot.set(carried);
		carried = stack;
	}

	public ItemStack quickMoveStack(Player player, int index) {
		Slot from = slots.get(index);
		ItemStack stack = from.getItem();
		boolean fromContainer = index < containerSlots;
		// Stacks move only into empty slots, front to back; Minecraft also merges and fills the
		// inventory from the end.
		for (int i = fromContainer ? containerSlots : 0; i < (fromContainer ? slots.size() : containerSlots); i++) {
			if (!stack.isEmpty() && slots.get(i).getItem().isEmpty()) {
				slots.get(i).set(stack);
				from.set(ItemStack.EMPTY);
				return stack;
			}
		}
		return ItemStack.EMPTY;
	}

	public void removed(Player player) {
		if (!carried.isEmpty()) {
			player.getInventory().add(carried);
			carried = ItemStack.EMPTY;
		}
	}

	/**
	 * This does nothing here; Minecraft sends the slots to the client.
	 */
	public void sendAllDataToRemote() {
	}
}
