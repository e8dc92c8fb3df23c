// Stand-in for Minecraft: wraps text into lines at spaces and newlines.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final Font font;

    StringSplitter(Font font) {
        this.font = font;
    }

    @FunctionalInterface
    public interface LinePosConsumer {
        void accept(Style style, int start, int end);
    }

    /**
     * Gives each line as a range of the text. A line breaks at a newline, or at the last space that
     * lets it fit the width; a word longer than the width is split. The space or newline a line
     * breaks at belongs to neither line.
     */
    public void splitLines(String text, int maxWidth, Style style, boolean withEndSpace, LinePosConsumer output) {
        int start = 0;
        do {
            int newline = text.indexOf('\n', start);
            int lineEnd = newline < 0 ? text.length() : newline;
            int fit = start + Math.max(1, font.plainSubstrByWidth(text.substring(start), maxWidth).length());
            int end;
            int next;
            if (lineEnd <= fit) {
                end = lineEnd;
                next = lineEnd + 1;
            } else {
                int space = text.lastIndexOf(' ', fit);
                end = space > start ? space : fit;
                next = space > start ? space + 1 : fit;
            }
            output.accept(style, start, end);
            start = next;
        } while (start < text.length());
    }
}
