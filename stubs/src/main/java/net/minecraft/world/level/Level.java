// Stand-in for Minecraft: a loaded world.
package net.minecraft.world.level;

public class Level {
}
