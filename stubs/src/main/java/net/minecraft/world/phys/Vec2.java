// Stand-in for Minecraft: a vector of two floats.
package net.minecraft.world.phys;

public record Vec2(float x, float y) {
}
