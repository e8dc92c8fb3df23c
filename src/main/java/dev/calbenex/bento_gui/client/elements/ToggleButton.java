/*
 * A button that holds a boolean, flips it on each click and colors its text by that state. Its
 * builder is generic over its own subtype so chained calls keep the subclass type. The builder
 * copies its starting value, colors and formatter onto a new button in prebuild. Both clicks and
 * setValue end in onPress.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.ValueFormatter;
import dev.calbenex.bento_gui.client.elements.interfaces.ValueElement;
import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_gui.client.util.ValueFormatters;
import dev.calbenex.bento_util.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public class ToggleButton extends Button implements ValueElement<Boolean> {
    protected ToggleButton() {}
    public static Builder<?, ?> builder() {
        return new Builder<>();
    }
    /**
     * Checkbox preset: swaps the default button-plus-value renders for a checkbox render and plain
     * text, with text aligned to the left edge (alignment 0).
     */
    public static Builder<?, ?> ofCheckbox() {
        return builder().padding(24, 4, 4, 4)
                .horizontalAlignment(0F)
                .renderOperations(RenderOperations.CHECKBOX_RENDER, RenderOperations.TEXT_RENDER);
    }
    public static class Builder<S extends Builder<S, T>, T> extends Button.Builder<S, T> {

        /**
         * Defaults are off, white in both states and the on/off formatter; colorCoded changes the
         * colors to green when on and red when off.
         */
        protected boolean value = false;
        protected Color onColor = Color.WHITE;
        protected Color offColor = Color.WHITE;
        protected ValueFormatter<Boolean> valueFormatter = ValueFormatters.BOOLEAN_MINECRAFT_ON_OFF;

        protected Builder() {
            renderOperations(RenderOperations.BUTTON_RENDER, RenderOperations.TEXT_VALUE_RENDER);
        }
        public S value(boolean value) {
            this.value = value;
            return self();
        }
        public S onColor(Color color) {
            onColor = color;
            return self();
        }
        public S offColor(Color color) {
            offColor = color;
            return self();
        }
        public S colorCoded() {
            onColor(Color.ofFormatting(ChatFormatting.GREEN));
            offColor(Color.ofFormatting(ChatFormatting.RED));
            return self();
        }
        public S valueFormatter(ValueFormatter<Boolean> valueFormatter) {
            this.valueFormatter = valueFormatter;
            return self();
        }
        /**
         * Runs the parent prebuild first, then applies this builder's fields. setValue goes last,
         * and because it calls onPress, building fires onPress once with the starting value after
         * the colors and formatter are set.
         */
        protected ToggleButton prebuild(ToggleButton button) {
            button = (ToggleButton) super.prebuild(button);

            button.setOnColor(onColor);
            button.setOffColor(offColor);
            button.setValueFormatter(valueFormatter);
            button.setValue(value);

            return button;
        }
        @Override
        public ToggleButton build() {
            return prebuild(new ToggleButton());
        }
    }

    protected boolean value;
    protected Color onColor;
    protected Color offColor;
    protected ValueFormatter<Boolean> valueFormatter;

    @Override
    public Boolean getValue() {
        return value;
    }
    /**
     * Stores the value, then calls onPress, the same follow-up a click gets.
     */
    @Override
    public void setValue(Boolean value) {
        this.value = value;
        onPress();
    }
    @Override
    public Component getFormattedValue() {
        return valueFormatter.format(this);
    }
    public Color getOnColor() {
        return onColor;
    }
    public void setOnColor(Color color) {
        this.onColor = color;
    }
    public Color getOffColor() {
        return offColor;
    }
    public void setOffColor(Color color) {
        this.offColor = color;
    }
    /**
     * true picks onColor and false picks offColor; after colorCoded, a button holding true draws
     * green text.
     */
    @Override
    public Color getTextColor() {
        return value ? onColor : offColor;
    }
    /**
     * A null formatter falls back to the default on/off formatter, so getFormattedValue still has
     * one to call.
     */
    public void setValueFormatter(ValueFormatter<Boolean> valueFormatter) {
        this.valueFormatter = valueFormatter == null ? ValueFormatters.BOOLEAN_MINECRAFT_ON_OFF : valueFormatter;
    }

    /**
     * Flips the field directly rather than through setValue, so onPress runs once per click.
     */
    @Override
    protected void onClick(double mouseX, double mouseY) {
        value = !value;
        onPress();
    }
}
