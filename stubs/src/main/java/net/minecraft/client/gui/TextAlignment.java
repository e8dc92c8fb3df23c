// Stand-in for Minecraft: horizontal text alignment; the mod aligns its text itself and only asks
// for left.
package net.minecraft.client.gui;

public enum TextAlignment {
    LEFT
}
