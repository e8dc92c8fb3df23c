// Stand-in for Minecraft: the position of a chunk.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
