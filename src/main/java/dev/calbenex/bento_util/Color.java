package dev.calbenex.bento_util;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

/**
 * An ARGB colour.
 */
public record Color(int argb) {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    /**
     * Makes the colour opaque: 0xE0E0E0 becomes 0xFFE0E0E0.
     */
    public static Color ofRgb(int rgb) {
        return new Color(0xFF000000 | rgb);
    }

    public static Color ofFormatting(ChatFormatting formatting) {
        return ofRgb(formatting.getColor());
    }

    /**
     * An optional '#', then 6 hex digits (opaque RGB) or 8 (AARRGGBB); anything else gives null.
     */
    public static @Nullable Color tryParseHexCode(String hexCode) {
        String digits = hexCode.startsWith("#") ? hexCode.substring(1) : hexCode;
        if (!digits.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) return null;
        int value = Integer.parseUnsignedInt(digits, 16);
        return digits.length() == 6 ? ofRgb(value) : new Color(value);
    }

    public static boolean isValidHexCode(String hexCode) {
        return tryParseHexCode(hexCode) != null;
    }

    /**
     * "#RRGGBB", or "#AARRGGBB" with alpha.
     */
    public String asHexCode(boolean withAlpha) {
        return withAlpha ? String.format("#%08X", argb) : String.format("#%06X", argb & 0xFFFFFF);
    }
}
