// Stand-in for Minecraft: text wrapped into lines for drawing.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class MultiLineLabel {
    private final Font font;
    private final List<FormattedCharSequence> lines;

    private MultiLineLabel(Font font, List<FormattedCharSequence> lines) {
        this.font = font;
        this.lines = lines;
    }

    public static MultiLineLabel create(Font font, int width, int maxLines, Component... components) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (Component component : components) lines.addAll(font.split(component, width));
        return new MultiLineLabel(font, lines.subList(0, Math.min(maxLines, lines.size())));
    }

    public int getLineCount() {
        return lines.size();
    }

    public void visitLines(TextAlignment alignment, int x, int y, int lineHeight, GuiGraphicsExtractor output) {
        // The alignment argument is ignored: every line starts at x, while the game places lines
        // by the alignment given.
        for (int i = 0; i < lines.size(); i++) output.text(font, lines.get(i), x, y + i * lineHeight, -1);
    }
}
