// Stand-in for Minecraft: loads each texture once and keeps it.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public AbstractTexture getTexture(Identifier location) {
        return textures.computeIfAbsent(location, id -> new SimpleTexture(id, resourceManager));
    }
}
