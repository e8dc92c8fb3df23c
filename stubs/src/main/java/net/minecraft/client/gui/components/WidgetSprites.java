// Stand-in for Minecraft: a widget's sprites by enabled and focused state.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused, Identifier disabledFocused) {
    public WidgetSprites(Identifier sprite, Identifier focused) {
        this(sprite, sprite, focused, focused);
    }

    public WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused) {
        this(enabled, disabled, enabledFocused, disabled);
    }

    public Identifier get(boolean isEnabled, boolean isFocused) {
        return isEnabled ? (isFocused ? enabledFocused : enabled) : (isFocused ? disabledFocused : disabled);
    }
}
