// Stand-in for Minecraft 26.1.
package net.minecraft.world.damagesource;

public class DamageSource {
}
