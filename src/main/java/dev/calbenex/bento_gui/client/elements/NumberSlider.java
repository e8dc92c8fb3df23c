/*
 * Maps a double kept within [min, max] to a handle position in [0, 1] and back, for the base
 * slider's dragging and key handling. Each path that changes the value ends in setValue, which
 * clamps it and fires onChange. The Builder collects the range, starting value, formatter and
 * callback, then applies them in prebuild. getFormattedValue hands the slider itself to the
 * formatter.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.ValueFormatter;
import dev.calbenex.bento_gui.client.elements.interfaces.ValueElement;
import dev.calbenex.bento_gui.client.util.ValueFormatters;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;

/**
 * Slider over a continuous number between a minimum and a maximum; handle position 0 is the
 * minimum and 1 the maximum.
 */
@Environment(EnvType.CLIENT)
public class NumberSlider extends SliderElement implements ValueElement<Number> {
    protected NumberSlider() {}
    public static Builder<?> builder() {
        return new Builder<>();
    }
    public static class Builder<S extends Builder<S>> extends SliderElement.Builder<S> {
        /**
         * Unless range and value are set, the slider runs from 0 to 1 and starts at 0.
         */
        protected double min = 0;
        protected double max = 1;
        protected double value = 0;
        protected ValueFormatter<Number> valueFormatter = ValueFormatters.NUMBER_TWO_DECIMAL;
        protected Consumer<NumberSlider> onChange;

        public S range(double min, double max) {
            this.min = min;
            this.max = max;
            return self();
        }
        public S value(double value) {
            this.value = value;
            return self();
        }
        public S valueFormatter(ValueFormatter<Number> valueFormatter) {
            this.valueFormatter = valueFormatter;
            return self();
        }
        public S onChange(Consumer<NumberSlider> onChange) {
            this.onChange = onChange;
            return self();
        }
        /**
         * The range goes before the value, which it bounds; the callback is set last, so building
         * does not fire it.
         */
        protected NumberSlider prebuild(NumberSlider slider) {
            // The shared slider settings from the base builder are applied before the ones below.
            slider = (NumberSlider) super.prebuild(slider);

            // setRange does not clamp the current value, so the setValue that follows clamps the
            // starting value to the new range: with a range of 70 to 110, 90 stays 90 and 200
            // becomes 110.
            slider.setRange(min, max);
            slider.setValue(value);
            slider.setValueFormatter(valueFormatter);
            slider.setOnChange(onChange);

            return slider;
        }
        @Override
        public NumberSlider build() {
            return prebuild(new NumberSlider());
        }
    }

    protected double min;
    protected double max;
    protected double value;
    protected ValueFormatter<Number> valueFormatter;
    private Consumer<NumberSlider> onChange;

    @Override
    public Number getValue() {
        return value;
    }
    /**
     * The value is kept within the range.
     */
    @Override
    public void setValue(Number value) {
        // Math.clamp throws IllegalArgumentException when min is greater than max, so the range
        // must be in order. Example: with a range of 0 to 200, 250 is stored as 200. onChange
        // fires on every call, even when the value does not change.
        this.value = Math.clamp(value.doubleValue(), min, max);
        if (onChange != null) onChange.accept(this);
    }
    @Override
    public Component getFormattedValue() {
        return valueFormatter.format(this);
    }
    /**
     * The stored value is not re-clamped here and keeps its old number until the next setValue.
     */
    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
    }
    /**
     * Null restores the default formatter.
     */
    public void setValueFormatter(ValueFormatter<Number> valueFormatter) {
        this.valueFormatter = valueFormatter == null ? ValueFormatters.NUMBER_TWO_DECIMAL : valueFormatter;
    }
    public void setOnChange(Consumer<NumberSlider> onChange) {
        this.onChange = onChange;
    }

    @Override
    public double getHandlePosition() {
        // Example: with a range of 70 to 110 and a value of 90, the position is (90 - 70) / 40 =
        // 0.5. An empty or reversed range gives 0 instead of dividing by zero.
        return max > min ? (value - min) / (max - min) : 0;
    }
    @Override
    public void setHandlePosition(double position) {
        // The position is clamped before scaling, so 0.25 in a range of 70 to 110 gives 80. Going
        // through setValue fires onChange.
        setValue(min + Math.clamp(position, 0, 1) * (max - min));
    }
    /**
     * Moves by one track pixel, 1 / (width - 8).
     */
    @Override
    protected void moveHandle(int direction) {
        // Example: a width of 108 gives a track of 100 pixels, so each step moves the position by
        // 0.01, which is 0.4 in a range of 70 to 110.
        setHandlePosition(getHandlePosition() + direction / (width - 8.0));
    }
}
