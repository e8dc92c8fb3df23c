/*
 * Holds stateless render operations, each a lambda taking the element being drawn and the current
 * render info, that draws one layer of a GUI element into the render context. Most operations
 * first pattern-match the element against a capability type, such as a text, value, scrollable,
 * slider or model element, and draw nothing when it does not match, so an operation can be
 * attached to any element without failing. Several operations clip their drawing to the element's
 * bounds with a scissor that is enabled before drawing and disabled after. Text fields and text
 * areas combine placeholder text, a blinking cursor and selection highlights whose positions are
 * measured with the shared font from DrawUtils.
 */
package dev.calbenex.bento_gui.client.util;

import dev.calbenex.bento_gui.client.RenderInfo;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.elements.BentoElement;
import dev.calbenex.bento_gui.client.elements.Image;
import dev.calbenex.bento_gui.client.elements.ModelRenderer;
import dev.calbenex.bento_gui.client.elements.Panel;
import dev.calbenex.bento_gui.client.elements.SliderElement;
import dev.calbenex.bento_gui.client.elements.TextArea;
import dev.calbenex.bento_gui.client.elements.TextElement;
import dev.calbenex.bento_gui.client.elements.TextField;
import dev.calbenex.bento_gui.client.elements.interfaces.ScrollableElement;
import dev.calbenex.bento_gui.client.elements.interfaces.ValueElement;
import dev.calbenex.bento_util.Color;

import java.util.List;
import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.apache.logging.log4j.util.TriConsumer;

/**
 * Default render operation implementations.
 */
@Environment(EnvType.CLIENT)
public final class RenderOperations {
    private RenderOperations() {
    }

    /**
     * Runs the task with drawing clipped to the element's left, top, right and bottom edges, then
     * disables the scissor again so the clip does not leak into whatever is drawn next.
     */
    private static void scissor(BentoElement self, RenderInfo render, Runnable task) {
        render.context().enableScissor(self.getLeft(), self.getTop(), self.getRight(), self.getBottom());
        task.run();
        render.context().disableScissor();
    }

    /**
     * Draws the scrollbar only while content is taller than the element; otherwise the element
     * gets no track and no handle.
     */
    public static final RenderOperation SCROLL_RENDER = (self, render) -> {
        if (self instanceof ScrollableElement scroller && scroller.isOverflowing()) {
            int width = scroller.getScrollerWidth();
            int height = self.getHeight();
            int x = self.getRight() - width;
            int y = self.getY();
            // The handle height is the visible share of the content scaled to the track: a track
            // of 200 with content 250 gives 200*200/250 = 160, while content 400 on a track of 100
            // gives 25, which is raised to the minimum of 32. The upper bound uses max(32, height
            // - 8) because Math.clamp throws when its minimum exceeds its maximum, which would
            // happen for tracks shorter than 40.
            int handleHeight = Math.clamp(height * height / scroller.getContentHeight(), 32, Math.max(32, height - 8));
            // Maps the smooth scroll in the range 0 to maxScroll linearly onto the free track
            // length: with height 100, handle 32, scroll 50 and maxScroll 100, the handle sits 34
            // pixels below the top.
            int handleY = (int) Math.round((scroller.getSmoothScroll() * (height - handleHeight) / scroller.getMaxScroll()) + y);

            // The track is drawn first so the handle, drawn second, appears on top of it.
            render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.SCROLLER_BACKGROUND, x, y, width, height);
            render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.SCROLLER, x, handleY, width, handleHeight);
        }
    };

    /**
     * Draws a panel's children in list order, so later children cover earlier ones, all clipped to
     * the panel's bounds.
     */
    public static final RenderOperation CHILD_RENDER = (self, render) -> {
        if (self instanceof Panel panel) {
            scissor(self, render, () -> {
                for (BentoElement child : panel.getChildren()) {
                    child.extractRenderState(render.context(), render.mouseX(), render.mouseY(), render.tickDelta());
                }
            });
        }
    };

    public static final RenderOperation MENU_BACKGROUND_RENDER = (self, render) -> {
        // No loaded level means the screen is shown outside a world, which selects the plain
        // textures instead of the in-world variants.
        boolean notInWorld = Minecraft.getInstance().level == null;
        Identifier header = notInWorld ? Textures.HEADER_SEPARATOR : Textures.INWORLD_HEADER_SEPARATOR;
        Identifier background = notInWorld ? Textures.MENU_LIST_BACKGROUND : Textures.INWORLD_MENU_LIST_BACKGROUND;
        Identifier footer = notInWorld ? Textures.FOOTER_SEPARATOR : Textures.INWORLD_FOOTER_SEPARATOR;

        int x = self.getX();
        int y = self.getY();
        int width = self.getWidth();

        // The 2-pixel header strip sits just above the element and the footer strip starts at its
        // bottom edge, so both frame the background without overlapping it.
        render.context().blit(RenderPipelines.GUI_TEXTURED, header, x, y - 2, 0, 0, width, 2, 32, 2);
        render.context().blit(RenderPipelines.GUI_TEXTURED, background, x, y, 0, 0, width, self.getHeight(), 32, 32);
        render.context().blit(RenderPipelines.GUI_TEXTURED, footer, x, self.getBottom(), 0, 0, width, 2, 32, 2);
    };

    public static final RenderOperation TEXT_RENDER = (self, render) -> {
        if (self instanceof TextElement el) {
            DrawUtils.drawText(render.context(), el, el.getText());
        }
    };

    public static final RenderOperation SLIDING_TEXT_RENDER = (self, render) -> {
        if (self instanceof TextElement el) {
            // Clipping keeps sliding text that is wider than the element from drawing outside it.
            scissor(self, render, () -> DrawUtils.drawSlidingText(render.context(), el, el.getText()));
        }
    };

    public static final RenderOperation SCROLLABLE_TEXT_RENDER = (self, render) -> {
        if (self instanceof TextElement el && self instanceof ScrollableElement scroll) {
            // The text's top is moved up by the rounded smooth scroll, so larger scroll values
            // reveal later lines while the scissor hides lines pushed above or below the element.
            scissor(self, render, () -> DrawUtils.drawMultilineText(render.context(), el.getText(), el.getTextColor(),
                            el.getInnerLeft(), el.getInnerTop() - (int) Math.round(scroll.getSmoothScroll()),
                            el.getInnerWidth(), el.getInnerHeight(), el.getVerticalAlignment()));
        }
    };

    public static final RenderOperation VALUE_RENDER = (self, render) -> {
        if (self instanceof TextElement el && self instanceof ValueElement<?> box) {
            // Draws the element's formatted value in place of its own text, using the element's
            // layout.
            DrawUtils.drawText(render.context(), el, box.getFormattedValue());
        }
    };

    public static final RenderOperation TEXT_VALUE_RENDER = (self, render) -> {
        if (self instanceof TextElement el && self instanceof ValueElement<?> box) {
            Component text = box.getFormattedValue();

            // An empty label leaves the value on its own; otherwise label and value are passed as
            // the two arguments of the game's generic option-value translation key.
            if (!el.getText().equals(Component.empty())) {
                text = Component.translatable("options.generic_value", el.getText(), text);
            }

            DrawUtils.drawText(render.context(), el, text);
        }
    };

    public static final RenderOperation SPLIT_TEXT_VALUE_RENDER = (self, render) -> {
        if (self instanceof TextElement el && self instanceof ValueElement<?> box) {
            Component text = box.getFormattedValue();
            int x = el.getInnerLeft();
            int y = el.getInnerTop();
            int width = el.getInnerWidth();
            int height = el.getInnerHeight();
            float verticalAlignment = el.getVerticalAlignment();
            Color color = el.getTextColor();

            // The value is drawn right-aligned across the full inner width first; the width is
            // then cut by the value's width plus one space so the left-aligned label drawn next
            // ends before the value begins. With an inner width of 150 and a value plus space 24
            // wide, the label gets 126.
            DrawUtils.drawText(render.context(), text, color, x, y, width, height, 1.0f, verticalAlignment);

            width -= DrawUtils.textRenderer.width(text.getString() + " ");

            DrawUtils.drawText(render.context(), el.getText(), color, x, y, width, height, 0.0f, verticalAlignment);
        }
    };

    public static final RenderOperation CHECKBOX_VALUE_RENDER = (self, render) -> {
        if (self instanceof TextElement el && self instanceof ValueElement<?> box) {
            // Draws only when the value is a Boolean, choosing the on or off translation key and
            // passing the formatted value to it as an argument.
            if (box.getValue() instanceof Boolean value) {
                DrawUtils.drawText(render.context(), el, Component.translatable(value ? "text.bento_gui.checkbox.on" : "text.bento_gui.checkbox.off", box.getFormattedValue()));
            }
        }
    };

    public static final RenderOperation BUTTON_RENDER = (self, render) -> {
        // The button sprite is looked up by the element's enabled and selected state and stretched
        // to the element's full size.
        render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.BUTTONS.get(self.isEnabled(), self.isSelected()), self.getX(), self.getY(), self.getWidth(), self.getHeight());
    };

    public static final RenderOperation CHECKBOX_RENDER = (self, render) -> {
        if (self instanceof ValueElement<?> box) {
            if (box.getValue() instanceof Boolean value) {
                // The checkbox sprite is always drawn 20 by 20 at the element's top-left corner,
                // whatever the element's own size.
                render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.CHECKBOXES.get(value, self.isSelected()), self.getX(), self.getY(), 20, 20);
            }
        }
    };

    public static final RenderOperation SLIDER_BG_RENDER = (self, render) -> {
        if (self instanceof SliderElement slider) {
            // The track shows as focused only when the last input came from the keyboard and the
            // handle is not the focused part, so the track and handle do not highlight at the same
            // time.
            boolean focused = self.isFocused() && Minecraft.getInstance().getLastInputType().isKeyboard() && !slider.isHandleFocused();

            render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.SLIDERS.get(self.isEnabled(), focused), self.getX(), self.getY(), self.getWidth(), self.getHeight());
        }
    };

    public static final RenderOperation SLIDER_HANDLE_RENDER = (self, render) -> {
        if (self instanceof SliderElement slider) {
            boolean focused = self.isHovered() || slider.isHandleFocused();
            // The handle is 8 pixels wide, so the position is scaled by width minus 8; a position
            // of 0.5 on a 108-wide slider puts the handle 50 pixels in, and positions from 0 to 1
            // keep it inside the track.
            int x = self.getX() + (int) Math.round(slider.getHandlePosition() * (self.getWidth() - 8));

            render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.SLIDER_HANDLES.get(true, focused), x, self.getY(), 8, self.getHeight());
        }
    };

    public static final RenderOperation SLIDER_SMOOTHED_HANDLE_RENDER = (self, render) -> {
        if (self instanceof SliderElement slider) {
            boolean focused = self.isHovered() || slider.isHandleFocused();
            // Same placement as the plain handle, but it follows the smoothed handle position
            // instead of the current one.
            int x = self.getX() + (int) Math.round(slider.getSmoothHandlePosition() * (self.getWidth() - 8));

            render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.SLIDER_HANDLES.get(true, focused), x, self.getY(), 8, self.getHeight());
        }
    };

    public static final RenderOperation TEXT_FIELD_BG_RENDER = (self, render) -> {
        render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.TEXT_FIELDS.get(self.isEnabled(), self.isSelected()), self.getX(), self.getY(), self.getWidth(), self.getHeight());
    };

    public static final RenderOperation TEXT_FIELD_TEXT_RENDER = (self, render) -> {
        if (self instanceof TextField<?> textField) {
            final String value = textField.getText();
            final int firstCharacterIndex = textField.getFirstCharacterIndex();
            final Font textRenderer = DrawUtils.textRenderer;
            final int width = self.getInnerWidth();
            final int height = self.getInnerHeight();
            final int x = self.getInnerLeft();
            // Vertically centers an 8-pixel text line in the inner area: an inner height of 20
            // gives an offset of round(0.5 * 12) = 6.
            final int y = self.getInnerTop() + Math.round(0.5f * (height - 8));

            if (!value.isEmpty()) {
                // Drawing starts at the first visible character and is trimmed to the inner width,
                // which is how a long value scrolls horizontally inside the field.
                String trimmed = textRenderer.plainSubstrByWidth(value.substring(firstCharacterIndex), width);
                render.context().text(textRenderer, trimmed, x, y, textField.getTextColor().argb());
            } else {
                // The placeholder is given the unshifted inner top with a vertical alignment of
                // 0.5, because DrawUtils does its own centering.
                DrawUtils.drawText(render.context(), textField.getPlaceholder(), Color.ofRgb(-8355712), x, self.getInnerTop(), width, height, 0.0f, 0.5f);
            }

            // Selection highlight and cursor are drawn only while the field has focus.
            if (!self.isFocused()) {
                return;
            }

            // The cursor blinks in 300 ms phases counted from the last focus switch and is visible
            // in even phases: 250 ms after focusing gives phase 0 and shows it, 450 ms gives phase
            // 1 and hides it.
            boolean renderCursor = (Util.getMillis() - textField.getLastSwitchFocusTime()) / 300L % 2L == 0L;

            if (textField.isSelectionActive()) {
                // The highlight's right edge is the width of the text from the first visible
                // character to the selection end, capped 4 pixels inside the field's right edge.
                int textWidth = textRenderer.width(value.substring(firstCharacterIndex, textField.getSelectionMax()));
                int x1 = x;
                int x2 = Math.min(x + textWidth, self.getRight() - 4);

                // The left edge moves right only when the selection starts after the first visible
                // character; a selection that starts off-screen is highlighted from the field's
                // left edge.
                if (textField.getSelectionMin() > firstCharacterIndex) {
                    x1 += textRenderer.width(value.substring(firstCharacterIndex, textField.getSelectionMin()));
                }

                // The highlight spans from 3 pixels above to 11 pixels below the text line's top,
                // covering the 8-pixel line with a margin.
                render.context().textHighlight(x1, y - 3, x2, y + 11, true);
            } else if (renderCursor) {
                // The cursor's x is the width of the text between the first visible character and
                // the cursor index.
                int xOffset = x + textRenderer.width(value.substring(firstCharacterIndex, textField.getCursor()));

                render.context().fill(xOffset, y - 2, xOffset + 1, y + 10, -2039584);
            }
        }
    };

    public static final RenderOperation TEXT_AREA_BG_RENDER = (self, render) -> {
        if (self instanceof ScrollableElement scroll) {
            // When a scrollbar is shown, the background is narrowed by its width so the scrollbar
            // sits beside the box instead of over it.
            int scrollerWidth = scroll.isOverflowing() ? scroll.getScrollerWidth() : 0;

            render.context().blitSprite(RenderPipelines.GUI_TEXTURED, Textures.TEXT_FIELDS.get(self.isEnabled(), self.isSelected()), self.getX(), self.getY(), self.getWidth() - scrollerWidth, self.getHeight());
        }
    };

    public static final RenderOperation TEXT_AREA_TEXT_RENDER = (self, render) -> {
        if (self instanceof TextArea textArea) {
            // The scissor is inset by one pixel so text cannot draw over the box's border; each
            // exit path below disables it again.
            render.context().enableScissor(self.getLeft() + 1, self.getTop() + 1, self.getRight() - 1, self.getBottom() - 1);

            final String value = textArea.getText();
            final List<TextArea.StringView> lines = textArea.getLines();
            final Font textRenderer = DrawUtils.textRenderer;
            final int width = self.getInnerWidth();
            final int height = self.getInnerHeight();
            final int x = self.getInnerLeft();
            // Every row is placed relative to this y, which is the inner top moved up by the
            // rounded smooth scroll.
            final int y = self.getInnerTop() - (int) Math.round(textArea.getSmoothScroll());

            if (!value.isEmpty()) {
                for (int i = 0; i < lines.size(); i++) {
                    // Rows are 10 pixels apart, so row i is drawn at y + 10 * i; all rows are
                    // drawn and the scissor hides those outside the box.
                    render.context().text(textRenderer, textArea.getLine(i), x, y + (i * 10), textArea.getTextColor().argb());
                }
            } else {
                DrawUtils.drawText(render.context(), textArea.getPlaceholder(), Color.ofRgb(-8355712), x, self.getInnerTop(), width, height, 0.0f, 0.0f);
            }

            if (!self.isFocused()) {
                // The scissor is disabled before the early return to keep it paired with the
                // enable above.
                render.context().disableScissor();
                return;
            }

            boolean renderCursor = (Util.getMillis() - textArea.getLastSwitchFocusTime()) / 300L % 2L == 0L;

            if (textArea.isSelectionActive()) {
                // Converts the selection's character indices into row and column positions within
                // the wrapped lines.
                var min = textArea.getCursorPos(textArea.getSelectionMin());
                var max = textArea.getCursorPos(textArea.getSelectionMax());

                // Measures the width of the first index characters of one line, taking the line's
                // span out of the full text.
                BiFunction<TextArea.StringView, Integer, Integer> getX = (view, index) -> textRenderer.width(value.substring(view.beginIndex(), view.endIndex()).substring(0, index));
                // Binds the text origin so callers pass only row-relative start and end x values
                // and a row number.
                TriConsumer<Integer, Integer, Integer> highlight = (startX, endX, row) -> highlightRow(render, x, y, startX, endX, row);

                if (min.row() == max.row()) {
                    // highlight a line
                    var view = lines.get(min.row());
                    highlight.accept(getX.apply(view, min.column()), getX.apply(view, max.column()), min.row());
                } else {
                    // highlight multiple lines
                    var minView = lines.get(min.row());
                    var maxView = lines.get(max.row());

                    // starting line
                    int minSpace = minView.endIndex() != lines.get(min.row() + 1).beginIndex() ? 4 : 0;
                    highlight.accept(getX.apply(minView, min.column()), getX.apply(minView, minView.length()) + minSpace, min.row());

                    // ending line
                    highlight.accept(0, getX.apply(maxView, max.column()), max.row());

                    // Rows strictly between the first and last are highlighted across their full
                    // width with the same 4-pixel rule; i + 1 never exceeds the last row, so the
                    // lookup of the next line stays in range.
                    if (max.row() - min.row() > 1) {
                        // lines between
                        for (int i = min.row() + 1; i < max.row(); i++) {
                            var view = lines.get(i);
                            int space = view.endIndex() != lines.get(i+1).beginIndex() ? 4 : 0;
                            highlight.accept(0, getX.apply(view, view.length()) + space, i);
                        }
                    }
                }
            } else if (renderCursor) {
                int line = textArea.getRow();
                // The cursor's x is the width of the current line's text before the cursor column;
                // its y is the row's offset at 10 pixels per row.
                int xOffset = x + textRenderer.width(textArea.getLine().substring(0, textArea.getColumn()));
                int yOffset = y + (line * 10);

                render.context().fill(xOffset, yOffset - 2, xOffset + 1, yOffset + 10, -2039584);
            }

            render.context().disableScissor();
        }
    };

    private static void highlightRow(final RenderInfo render, final int x, final int y,
                                     final Integer x1, final Integer x2, final Integer row) {
        // Row r is highlighted from y - 1 + 10r to y + 9 + 10r, so with y = 50 row 2 spans 69 to
        // 79; x1 and x2 are offsets from the text's left edge.
        render.context().textHighlight(x + x1, y - 1 + row * 10, x + x2, y + 9 + row * 10, true);
    }

    public static final RenderOperation TEXT_FIELD_COLOR_RENDER = (self, render) -> {
        if (self instanceof ValueElement<?> box) {
            if (box.getValue() instanceof Color color) {
                // The swatch slot is 16 pixels square, starts 18 pixels left of the right edge and
                // is centered vertically; the fill is inset by one pixel on each side, leaving a
                // 14 by 14 color square.
                int x = self.getRight() - 18;
                int y = self.getInnerTop() + Math.round(0.5f * (self.getInnerHeight() - 16));

                render.context().fill(x + 1, y + 1, x + 15, y + 15, color.argb());
            }
        }
    };

    public static final RenderOperation TEXT_FIELD_ITEM_RENDER = (self, render) -> {
        if (self instanceof ValueElement<?> box) {
            if (box.getValue() instanceof Item item) {
                int x = self.getRight() - 18;
                int y = self.getInnerTop() + Math.round(0.5f * (self.getInnerHeight() - 16));

                // Uses the same right-hand 16-pixel slot as the color swatch, drawing the item's
                // default stack.
                DrawUtils.drawItem(render.context(), item.getDefaultInstance(), x, y, 0, 16);
            }
        }
    };

    public static final RenderOperation TEXT_FIELD_BLOCK_RENDER = (self, render) -> {
        if (self instanceof ValueElement<?> box) {
            if (box.getValue() instanceof Block block) {
                int x = self.getRight() - 18;
                int y = self.getInnerTop() + Math.round(0.5f * (self.getInnerHeight() - 16));

                // Blocks are shown through their item form in the same right-hand slot.
                DrawUtils.drawItem(render.context(), block.asItem().getDefaultInstance(), x, y, 0, 16);
            }
        }
    };

    public static final RenderOperation TEXT_FIELD_ENTITY_RENDER = (self, render) -> {
        if (self instanceof ValueElement<?> box) {
            if (box.getValue() instanceof EntityType<?> entityType) {
                int x = self.getRight() - 18;
                int y = self.getInnerTop() + Math.round(0.5f * (self.getInnerHeight() - 16));

                // The entity is anchored at the same right-hand slot as the item and color
                // previews.
                DrawUtils.drawEntity(render.context(), entityType, x, y, 64, 64, 32);
            }
        }
    };

    public static final RenderOperation ENTITY_RENDER = (self, render) -> {
        if (self instanceof ModelRenderer<?> modelRenderer) {
            if (modelRenderer.getModel() instanceof EntityType<?> entityType) {
                // The entity is given the element's whole inner area and the model renderer's
                // size.
                DrawUtils.drawEntity(render.context(), entityType, self.getInnerLeft(), self.getInnerTop(), self.getInnerWidth(), self.getInnerHeight(), modelRenderer.getSize());
            }
        }
    };

    public static final RenderOperation ITEM_RENDER = (self, render) -> {
        if (self instanceof ModelRenderer<?> modelRenderer) {
            if (modelRenderer.getModel() instanceof Item item) {
                int size = modelRenderer.getSize();
                // Centers a square item of the given size in the inner area: an inner width of 40
                // and size 16 give an offset of 12.
                int x = self.getInnerLeft() + Math.round(0.5f * (self.getInnerWidth() - size));
                int y = self.getInnerTop() + Math.round(0.5f * (self.getInnerHeight() - size));

                DrawUtils.drawItem(render.context(), item.getDefaultInstance(), x, y, 0, size);
            }
        }
    };

    public static final RenderOperation IMAGE_RENDER = (self, render) -> {
        if (self instanceof Image image) {
            int width = image.getWidth();
            int height = image.getHeight();

            // The texture size passed equals the drawn size, so the whole image is drawn once at
            // the element's position and its own width and height.
            render.context().blit(RenderPipelines.GUI_TEXTURED, image.getImage(), image.getX(), image.getY(), 0, 0, width, height, width, height);
        }
    };
}
