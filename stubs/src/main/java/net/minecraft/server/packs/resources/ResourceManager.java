// Stand-in for Minecraft: finds a resource at assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    public Optional<URL> getResource(Identifier location) {
        return Optional.ofNullable(ClassLoader.getSystemResource("assets/" + location.namespace() + "/" + location.path()));
    }
}
