// Stand-in for Minecraft: a vector of three doubles.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
