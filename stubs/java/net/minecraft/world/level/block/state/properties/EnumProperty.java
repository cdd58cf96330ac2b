// Stand-in for Minecraft 26.1.
package net.minecraft.world.level.block.state.properties;

public record EnumProperty<T extends Enum<T>>(String getName) {
}
