// Stand-in for Minecraft: horizontal text alignment around an anchor.
package net.minecraft.client.gui;

public enum TextAlignment {
    LEFT,
    CENTER,
    RIGHT;

    public int calculateLeft(int anchor, int width) {
        return switch (this) {
            case LEFT -> anchor;
            case CENTER -> anchor - width / 2;
            case RIGHT -> anchor - width;
        };
    }
}
