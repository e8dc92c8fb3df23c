/*
 * Supplies ready-made value formatters, each a lambda that turns an element's current value into a
 * chat Component for display. The Boolean formatters choose between two translation keys, the
 * number formatters print through shared DecimalFormat patterns, and the two game-option
 * formatters swap specific integer values for translated labels.
 */
package dev.calbenex.bento_gui.client.util;

import dev.calbenex.bento_gui.client.ValueFormatter;

import java.text.DecimalFormat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Default list of value formatters.
 */
@Environment(EnvType.CLIENT)
public final class ValueFormatters {
    private ValueFormatters() {
    }

    /**
     * "0.00" always prints two decimals (1.5 becomes "1.50"), "0" rounds to a whole number using
     * DecimalFormat's default half-even rounding (2.5 becomes "2"), and "0%" multiplies by 100
     * (0.256 becomes "26%").
     */
    private static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");
    private static final DecimalFormat NO_DECIMAL_FORMAT = new DecimalFormat("0");
    private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0%");

    /**
     * Uses the game's own option translation keys, while the formatters below use this library's
     * keys.
     */
    public static final ValueFormatter<Boolean> BOOLEAN_MINECRAFT_ON_OFF = self -> Component.translatable(self.getValue() ? "options.on" : "options.off");
    public static final ValueFormatter<Boolean> BOOLEAN_ON_OFF = self -> Component.translatable(self.getValue() ? "text.bento_gui.on" : "text.bento_gui.off");
    public static final ValueFormatter<Boolean> BOOLEAN_YES_NO = self -> Component.translatable(self.getValue() ? "text.bento_gui.yes" : "text.bento_gui.no");
    public static final ValueFormatter<Boolean> BOOLEAN_TRUE_FALSE = self -> Component.translatable(self.getValue() ? "text.bento_gui.true" : "text.bento_gui.false");
    public static final ValueFormatter<Boolean> BOOLEAN_ENABLED_DISABLED = self -> Component.translatable(self.getValue() ? "text.bento_gui.enabled" : "text.bento_gui.disabled");

    public static final ValueFormatter<Number> NUMBER_TWO_DECIMAL = self -> Component.literal(TWO_DECIMAL_FORMAT.format(self.getValue()));
    public static final ValueFormatter<Number> NUMBER_NO_DECIMAL = self -> Component.literal(NO_DECIMAL_FORMAT.format(self.getValue()));
    public static final ValueFormatter<Number> NUMBER_PERCENT = self -> Component.literal(PERCENT_FORMAT.format(self.getValue()));
    public static final ValueFormatter<Number> NUMBER_MINECRAFT_FOV = self -> {
        // intValue drops any fraction before matching, so 70.9 still gets the minimum label; only
        // 70 and 110 get labels and any other value prints as its number.
        int value = self.getValue().intValue();
        return switch (value) {
            case 70 -> Component.translatable("options.fov.min");
            case 110 -> Component.translatable("options.fov.max");
            default -> Component.literal(String.valueOf(value));
        };
    };
    public static final ValueFormatter<Number> NUMBER_MINECRAFT_BRIGHTNESS = self -> {
        // Only 0, 50 and 100 get translated labels after truncation to an integer; any other value
        // prints as its number.
        int value = self.getValue().intValue();
        return switch (value) {
            case 0 -> Component.translatable("options.gamma.min");
            case 50 -> Component.translatable("options.gamma.default");
            case 100 -> Component.translatable("options.gamma.max");
            default -> Component.literal(String.valueOf(value));
        };
    };
}
