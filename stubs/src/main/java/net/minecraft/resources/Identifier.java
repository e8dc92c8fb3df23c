// Stand-in for Minecraft: a namespaced resource name such as minecraft:stone.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public record Identifier(String namespace, String path) {
    private static final String NAMESPACE = "[a-z0-9_.-]+";
    private static final String PATH = "[a-z0-9_./-]+";

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        Identifier id = tryBuild(namespace, path);
        if (id == null) throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        return id;
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /**
     * Null unless the text is a valid path, or namespace:path; the namespace defaults to minecraft.
     */
    public static @Nullable Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        return tryBuild(colon < 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
    }

    private static @Nullable Identifier tryBuild(String namespace, String path) {
        return namespace.matches(NAMESPACE) && path.matches(PATH) ? new Identifier(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
