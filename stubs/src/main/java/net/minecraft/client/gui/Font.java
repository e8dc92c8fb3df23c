// Stand-in for Minecraft: the GUI font, with a fixed advance of 6 px a character and 8 px high glyphs on 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int ADVANCE = 6;
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(this);

    public int width(String text) {
        return text.length() * ADVANCE;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /**
     * The longest start of the text that fits the width.
     */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.clamp(maxWidth / ADVANCE, 0, text.length()));
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String start = plainSubstrByWidth(text.getString(), maxWidth);
        return () -> start;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        String string = text.getString();
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Styles are dropped: every line holds plain text, while the game keeps each run's style
        // in the lines it splits.
        splitter.splitLines(string, maxWidth, Style.EMPTY, false,
                (style, start, end) -> lines.add(new FormattedCharSequence(string.substring(start, end))));
        return lines;
    }

    public int wordWrapHeight(FormattedText text, int maxWidth) {
        return split(text, maxWidth).size() * lineHeight;
    }

    public StringSplitter getSplitter() {
        return splitter;
    }
}
