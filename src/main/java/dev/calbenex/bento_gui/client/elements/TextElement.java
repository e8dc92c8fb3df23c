/*
 * The base for elements that show a text Component, colored by whether the element is enabled. The
 * builder starts with empty text, a white enabled color and a separate disabled color, centers the
 * element on both axes and registers text rendering; prebuild copies these values onto the new
 * element. getTextColor chooses between the two colors on each call, so toggling enabled changes
 * the color with no further update.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_util.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public abstract class TextElement extends BentoElement {
    protected Component text;
    protected Color enabledColor;
    protected Color disabledColor;

    protected TextElement() {
    }

    public abstract static class Builder<S extends Builder<S>>
            extends BentoElement.Builder<S> {
        protected Component text = Component.empty();
        protected Color enabledColor = Color.WHITE;
        protected Color disabledColor = Color.ofRgb(0xFF808080);


        protected Builder() {
            // Both alignments are set to 0.5, the midpoint; subclasses and callers can override
            // them through the builder.
            horizontalAlignment(0.5f);
            verticalAlignment(0.5f);

            renderOperations(RenderOperations.TEXT_RENDER);
        }

        public S text(Component text) {
            this.text = text;
            return self();
        }

        public S enabledColor(Color color) {
            this.enabledColor = color;
            return self();
        }

        public S disabledColor(Color color) {
            this.disabledColor = color;
            return self();
        }

        /**
         * Runs the base element's prebuild first and then copies the text and both colors, so
         * subclass builders get the same defaults by calling this chain.
         */
        protected TextElement prebuild(TextElement textElement) {
            textElement = (TextElement) super.prebuild(textElement);
            textElement.setText(text);
            textElement.setEnabledColor(enabledColor);
            textElement.setDisabledColor(disabledColor);
            return textElement;
        }
    }

    public Component getText() {
        return text;
    }

    public void setText(Component text) {
        this.text = text;
    }

    public Color getEnabledColor() {
        return enabledColor;
    }

    public void setEnabledColor(Color color) {
        this.enabledColor = color;
    }

    public Color getDisabledColor() {
        return disabledColor;
    }

    public void setDisabledColor(Color color) {
        this.disabledColor = color;
    }

    public Color getTextColor() {
        // Chosen on each call from the current enabled flag, so enabling or disabling the element
        // recolors its text on the next render without storing a color.
        return enabled ? enabledColor : disabledColor;
    }
}
