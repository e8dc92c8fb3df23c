/*
 * Holds constant identifiers for Minecraft's GUI art in a class that cannot be instantiated. The
 * first group are full texture paths ending in .png, drawn as whole images. The widget/ names are
 * GUI sprites, grouped into WidgetSprites so that a renderer can pick the one that matches an
 * element's enabled and focus state. In the button tests, the plain, highlighted and disabled
 * button sprites appear as the element is idle, hovered or focused, or disabled.
 */
package dev.calbenex.bento_gui.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.resources.Identifier;

/**
 * Minecraft's own GUI textures and sprites that the render operations draw.
 */
@Environment(EnvType.CLIENT)
public final class Textures {
    /**
     * The private constructor leaves only the static constants in use.
     */
    private Textures() {
    }

    /**
     * Separator strips and a list background, each with an in-world variant under its own path.
     */
    public static final Identifier HEADER_SEPARATOR = Identifier.withDefaultNamespace("textures/gui/header_separator.png");
    public static final Identifier FOOTER_SEPARATOR = Identifier.withDefaultNamespace("textures/gui/footer_separator.png");
    public static final Identifier MENU_LIST_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/menu_list_background.png");
    public static final Identifier INWORLD_HEADER_SEPARATOR = Identifier.withDefaultNamespace("textures/gui/inworld_header_separator.png");
    public static final Identifier INWORLD_FOOTER_SEPARATOR = Identifier.withDefaultNamespace("textures/gui/inworld_footer_separator.png");
    public static final Identifier INWORLD_MENU_LIST_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/inworld_menu_list_background.png");

    /**
     * The scroll bar's handle sprite and the track drawn behind it.
     */
    public static final Identifier SCROLLER = Identifier.withDefaultNamespace("widget/scroller");
    public static final Identifier SCROLLER_BACKGROUND = Identifier.withDefaultNamespace("widget/scroller_background");

    /**
     * Read with get(enabled, selected).
     */
    public static final WidgetSprites BUTTONS = new WidgetSprites(Identifier.withDefaultNamespace("widget/button"),
            Identifier.withDefaultNamespace("widget/button_disabled"), Identifier.withDefaultNamespace("widget/button_highlighted"));
    /**
     * Read with get(value, selected).
     */
    public static final WidgetSprites CHECKBOXES = new WidgetSprites(Identifier.withDefaultNamespace("widget/checkbox_selected"),
            Identifier.withDefaultNamespace("widget/checkbox"), Identifier.withDefaultNamespace("widget/checkbox_selected_highlighted"),
            Identifier.withDefaultNamespace("widget/checkbox_highlighted"));
    /**
     * These three follow the focus alone.
     */
    public static final WidgetSprites SLIDERS = new WidgetSprites(Identifier.withDefaultNamespace("widget/slider"),
            Identifier.withDefaultNamespace("widget/slider_highlighted"));
    /**
     * The handle sprite is chosen separately from the track sprite above, so the two can be
     * highlighted independently.
     */
    public static final WidgetSprites SLIDER_HANDLES = new WidgetSprites(Identifier.withDefaultNamespace("widget/slider_handle"),
            Identifier.withDefaultNamespace("widget/slider_handle_highlighted"));
    /**
     * The normal and highlighted frames drawn around a text field.
     */
    public static final WidgetSprites TEXT_FIELDS = new WidgetSprites(Identifier.withDefaultNamespace("widget/text_field"),
            Identifier.withDefaultNamespace("widget/text_field_highlighted"));
}
