// Stand-in for Minecraft 26.1 (not the real host): the type of an item stack's data component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
