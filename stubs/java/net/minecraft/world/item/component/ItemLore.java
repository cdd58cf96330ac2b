// Stand-in for Minecraft 26.1 (not the real host): the lore lines of an item stack.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}
