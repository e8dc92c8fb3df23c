// Stand-in for Minecraft: a texture uploaded to the graphics card, known by its size.
package com.mojang.blaze3d.textures;

public class GpuTexture {
    private final int width;
    private final int height;

    public GpuTexture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth(int mipLevel) {
        return width >> mipLevel;
    }

    public int getHeight(int mipLevel) {
        return height >> mipLevel;
    }
}
