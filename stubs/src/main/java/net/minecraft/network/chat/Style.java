// Stand-in for Minecraft: text style; only the empty style is used.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {}
}
