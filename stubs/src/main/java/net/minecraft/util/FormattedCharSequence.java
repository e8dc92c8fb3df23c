// Stand-in for Minecraft: text in display order, ready to draw.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
