// Stand-in for Minecraft: a texture loaded from a PNG resource; a missing or unreadable one gets the 16 x 16 missing
// texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTexture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
    public SimpleTexture(Identifier location, ResourceManager resourceManager) {
        BufferedImage image = null;
        try {
            Optional<URL> resource = resourceManager.getResource(location);
            if (resource.isPresent()) image = ImageIO.read(resource.get());
        } catch (IOException ignored) {
        }
        texture = image != null ? new GpuTexture(image.getWidth(), image.getHeight()) : new GpuTexture(16, 16);
    }
}
