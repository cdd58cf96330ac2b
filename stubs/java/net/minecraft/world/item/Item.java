// Stand-in for Minecraft 26.1 (not the real host): an item; its id lives in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

public class Item {
}
