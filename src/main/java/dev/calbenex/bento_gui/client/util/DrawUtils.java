/*
 * Draws text, items and entities for GUI elements. Each text routine has a TextElement overload
 * that reads the element's color, inner box and alignments, then delegates to an
 * explicit-coordinate version. Single-line text that fits is aligned in its box, and overflowing
 * text is either cut with an ellipsis or slid back and forth over time. One shared client font
 * does all measuring and drawing, and drawEntity keeps entities cached between calls.
 */
package dev.calbenex.bento_gui.client.util;

import dev.calbenex.bento_gui.client.elements.TextElement;
import dev.calbenex.bento_util.Color;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@Environment(EnvType.CLIENT)
public final class DrawUtils {
    private DrawUtils() {}

    /**
     * Read once at class initialization and shared by every method here.
     */
    public static final Font textRenderer = Minecraft.getInstance().font;

    public static void drawText(GuiGraphicsExtractor context, TextElement textElement, Component text) {
        drawText(context, text, textElement.getTextColor(), textElement.getInnerLeft(), textElement.getInnerTop(),
                textElement.getInnerWidth(), textElement.getInnerHeight(),
                textElement.getHorizontalAlignment(), textElement.getVerticalAlignment());
    }

    public static void drawText(GuiGraphicsExtractor context, Component text, Color color, int x, int y, int width, int height, float horizontalAlignment, float verticalAlignment) {
        int textWidth = textRenderer.width(text);
        final FormattedCharSequence orderedText;

        // Overflowing text is cut with an ellipsis and remeasured, so the alignment below uses the
        // trimmed width.
        if (textWidth > width) {
            orderedText = trim(textRenderer, text, width);
            textWidth = textRenderer.width(orderedText);
        } else {
            orderedText = text.getVisualOrderText();
        }

        // Alignments are fractions of the free space: with width 100, text 60 and alignment 0.5, x
        // += floor(0.5 * 40) = 20, so 0 means left and 1 means right.
        x += (int) Math.floor(horizontalAlignment * (width - textWidth));
        y += (int) Math.floor(verticalAlignment * (height - 8)); // Minecraft font is 8 pixels high

        context.text(textRenderer, orderedText, x, y, color.argb());
    }

    public static void drawSlidingText(GuiGraphicsExtractor context, TextElement textElement, Component text) {
        drawSlidingText(context, text, textElement.getTextColor(), textElement.getInnerLeft(), textElement.getInnerTop(),
                textElement.getInnerWidth(), textElement.getInnerHeight(),
                textElement.getHorizontalAlignment(), textElement.getVerticalAlignment());
    }

    public static void drawSlidingText(GuiGraphicsExtractor context, Component text, Color color, int x, int y, int width, int height, float horizontalAlignment, float verticalAlignment) {
        int textWidth = textRenderer.width(text);

        // Text as wide as the box also takes the sliding branch, where diff is then 0 and the text
        // stays put.
        if (textWidth < width) {
            drawText(context, text, color, x, y, width, height, horizontalAlignment, verticalAlignment);
        } else {
            int diff = textWidth - width;
            double seconds = Util.getMillis() / 1000D;
            // One back-and-forth cycle lasts diff / 4 seconds, held between 3 and 15; for example,
            // 40 px of overflow gives 10 s.
            double speed = Math.clamp(diff * 0.25, 3.0, 15.0);
            // The outer sine eases the cosine near its ends, and / 2 + 0.5 maps the result to
            // 0..1, so the text lingers at each end before moving.
            double delta = Math.sin(Math.PI / 2 * Math.cos(2 * Math.PI * seconds / speed)) / 2D + 0.5D;
            int offset = (int) Mth.lerp(delta, 0, diff);

            // At delta 1 the shift equals diff, which brings the text's right end to the box's
            // right edge; horizontal alignment is not used here.
            x -= offset;

            y += (int) Math.floor(verticalAlignment * (height - 8)); // Minecraft font is 8 pixels high

            context.text(textRenderer, text.getVisualOrderText(), x, y, color.argb());
        }
    }

    public static void drawMultilineText(GuiGraphicsExtractor context, TextElement textElement, Component text) {
        drawMultilineText(context, text, textElement.getTextColor(), textElement.getInnerLeft(), textElement.getInnerTop(),
                textElement.getInnerWidth(), textElement.getInnerHeight(), textElement.getVerticalAlignment());
    }

    public static void drawMultilineText(GuiGraphicsExtractor context, Component text, Color color, int x, int y, int width, int height, float verticalAlignment) {
        MultiLineLabel multilineText = MultiLineLabel.create(textRenderer, width, Integer.MAX_VALUE, text);

        int textHeight = textRenderer.wordWrapHeight(text, width);

        // The wrapped block is aligned as a whole, so when it is taller than the box the offset
        // goes negative for any alignment above 0.
        y += (int) Math.floor(verticalAlignment * (height - textHeight));

        multilineText.visitLines(TextAlignment.LEFT, x, y, 10, context.textRenderer());
    }

    public static FormattedCharSequence trim(Font textRenderer, Component text, int width) {
        // Reserves the ellipsis width first so the cut text plus ellipsis fits; with width 50 and
        // an ellipsis measuring 9 px, 41 px remain for the text.
        FormattedText stringVisitable = textRenderer.substrByWidth(text, width - textRenderer.width(CommonComponents.ELLIPSIS));
        return Language.getInstance().getVisualOrder(FormattedText.composite(stringVisitable, CommonComponents.ELLIPSIS));
    }

    private static final Map<EntityType<?>, LivingEntity> renderEntities = new HashMap<>();

    /**
     * Items are 16 px, so the pose is scaled by size / 16 around the drawing.
     */
    public static void drawItem(GuiGraphicsExtractor context, ItemStack stack, int x, int y, int z, int size) {
        // Push and pop keep the translate and scale from reaching later drawing; size 32 scales by
        // 2, so the 16 px item fills 32 px.
        context.pose().pushMatrix();
        context.pose().translate(x, y);
        context.pose().scale(size / 16f);
        context.renderItem(stack, 0, 0);
        context.pose().popMatrix();
    }

    /**
     * The entity is made once per type in the loaded level. With no level loaded, or a type that
     * is not a living entity, nothing is drawn.
     */
    public static void drawEntity(GuiGraphicsExtractor context, EntityType<?> entityType, int x, int y, int width, int height, int size) {
        Level level = Minecraft.getInstance().level;
        if (level == null) return;
        LivingEntity entity = renderEntities.get(entityType);
        // A cached entity from another level is recreated, so rendering uses the level now loaded.
        if (entity == null || entity.level() != level) {
            if (!(entityType.create(level) instanceof LivingEntity living)) return;
            renderEntities.put(entityType, entity = living);
        }
        context.renderEntity(entity, x, y, x + width, y + height, size);
    }
}
