// Stand-in for Minecraft: a texture the game has loaded, holding its GPU texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTexture;

public abstract class AbstractTexture {
    protected GpuTexture texture;

    public GpuTexture getTexture() {
        return texture;
    }
}
