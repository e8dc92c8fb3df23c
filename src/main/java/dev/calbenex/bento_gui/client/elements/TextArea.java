/*
 * A multi-line text field that wraps its text to the inner width as display lines, stored as index
 * ranges into the text, and tracks the cursor as a row and column over those lines. Edits only
 * mark the area dirty; the next render pass rewraps, lays out again with the scrollbar width if
 * the text now overflows, recomputes the cursor position and scrolls the cursor into view. Each
 * row is 10 px tall. Up, Down, Home and End move by display line, Enter inserts a newline, and
 * vertical scrolling uses the same scrollbar scheme as ScrollPanel.
 */
package dev.calbenex.bento_gui.client.elements;

import com.mojang.blaze3d.platform.InputConstants;

import dev.calbenex.bento_gui.client.elements.interfaces.ScrollableElement;
import dev.calbenex.bento_gui.client.util.DrawUtils;
import dev.calbenex.bento_gui.client.util.RenderOperations;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class TextArea extends TextField<String> implements ScrollableElement {
    /**
     * Half-open ranges into text, one per wrapped display line. After a reflow the list always has
     * at least one entry; a character consumed between two lines, such as a newline, belongs to
     * neither range.
     */
    protected List<StringView> displayLines = new ArrayList<>();
    protected CursorPos cursorPos = new CursorPos(0, 0);
    /**
     * Set by any text change and cleared by reflow, so several edits before a render cost one
     * rewrap.
     */
    protected boolean dirty;
    protected int scrollerWidth;
    protected int overflowPadding;

    protected double scroll = 0;
    protected double smoothScroll = 0;

    protected boolean isDragScrolling = false;
    protected boolean isOverflowing = false;

    protected TextArea() {
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    public static class Builder<S extends Builder<S>>
            extends TextField.Builder<S, String> {
        protected int scrollerWidth = 6;
        protected int overflowPadding = 4;

        protected Builder() {
            padding(4, 6);
            renderOperations(List.of(RenderOperations.TEXT_AREA_BG_RENDER,
                    RenderOperations.TEXT_AREA_TEXT_RENDER,
                    RenderOperations.SCROLL_RENDER));
        }

        /**
         * Sets the width of the scrollbar.
         */
        public S scrollerWidth(int scrollerWidth) {
            this.scrollerWidth = scrollerWidth;
            return self();
        }

        /**
         * Sets the padding between the right edge of the text area and its text.
         * Only takes effect when the text is overflowing.
         */
        public S overflowPadding(int overflowPadding) {
            this.overflowPadding = overflowPadding;
            return self();
        }

        protected TextArea prebuild(TextArea textArea) {
            textArea = (TextArea) super.prebuild(textArea);
            textArea.setScrollerWidth(scrollerWidth);
            textArea.setOverflowPadding(overflowPadding);
            return textArea;
        }

        @Override
        public TextArea build() {
            return prebuild(new TextArea());
        }
    }

    // VALUES

    @Override
    public @Nullable String getValue() {
        return text;
    }

    @Override
    public void setValue(String value) {
        setText(value);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        this.dirty = true;
    }

    @Override
    public int getScrollerWidth() {
        return scrollerWidth;
    }

    public void setScrollerWidth(int scrollerWidth) {
        this.scrollerWidth = scrollerWidth;
    }

    public int getOverflowPadding() {
        return overflowPadding;
    }

    public void setOverflowPadding(int overflowPadding) {
        this.overflowPadding = overflowPadding;
    }

    // CURSOR

    public void setCursorToLineStart(boolean selectText) {
        // Relies on cursorPos being current, since it picks the display line by the cached row.
        setCursor(displayLines.get(cursorPos.row).beginIndex, selectText);
    }

    public void setCursorToLineEnd(boolean selectText) {
        setCursor(displayLines.get(cursorPos.row).endIndex, selectText);
    }

    @Override
    @Deprecated
    public int getFirstCharacterIndex() {
        // Fixed at 0: this area wraps instead of shifting horizontally, and
        // updateFirstCharacterIndex keeps the cursor visible through vertical scroll.
        return 0;
    }

    @Override
    protected void updateFirstCharacterIndex() {
        updateCursorPos();
        // Row 5 has its top at y 50. If the scroll is 60 it moves up to 50. Otherwise, with an
        // inner height of 30, the row's bottom needs a scroll of at least 60 - 30 = 30, so a
        // smaller scroll is raised to 30.
        int y = getRow() * 10; // TODO magic number

        if (scroll > y) {
            setScroll(y);
        } else {
            y = y + 10 - getInnerHeight(); // TODO magic number
            if (scroll < y) {
                setScroll(y);
            }
        }
    }

    // LINE DISPLAY

    // Returns zero-indexed row of cursor
    public int getRow() {
        return cursorPos.row;
    }

    // Returns zero-indexed column of cursor
    public int getColumn() {
        return cursorPos.column;
    }

    // Gets display line that the cursor is on
    public String getLine() {
        return getLine(cursorPos.row);
    }

    public String getLine(int row) {
        StringView view = displayLines.get(row);
        // Returns only the characters in the line's range, so a consumed newline or wrap space is
        // left out.
        return text.substring(view.beginIndex, view.endIndex);
    }

    public List<StringView> getLines() {
        // Returns an immutable copy, so callers cannot change the layout.
        return List.copyOf(displayLines);
    }

    private void reflow() {
        // The first pass wraps without room for the scrollbar. If that overflows, a second pass
        // wraps against the narrower width that the larger right padding leaves. The cursor is
        // then scrolled into view and dirty is cleared.
        isOverflowing = false;
        reflowDisplayLines();
        if (getMaxScroll() > 0) {
            isOverflowing = true;
            reflowDisplayLines(); // reflow again, since overflowing affects text boundary
        }

        updateFirstCharacterIndex();
        dirty = false;
    }

    private void reflowDisplayLines() {
        displayLines.clear();

        // Empty text still gets one empty line, so row 0 always exists for the cursor and for
        // getLine.
        if (text.isEmpty()) {
            displayLines.add(StringView.EMPTY);
        } else {
            DrawUtils.textRenderer.getSplitter().splitLines(text, getInnerWidth(),
                    Style.EMPTY, false,
                    (style, start, end) -> displayLines.add(new StringView(start, end)));

            // An extra empty line after a trailing newline, or a trailing space the wrap consumed,
            // gives the cursor a row to sit on past the last character.
            char lastChar = text.charAt(text.length() - 1);
            if (lastChar == '\n' || lastChar == ' ' && displayLines.get(displayLines.size() - 1).endIndex != text.length()) {
                displayLines.add(new StringView(text.length(), text.length()));
            }
        }

        updateCursorPos();
        // Pulls the scroll back if the rewrapped text is now shorter.
        scroll = Math.min(scroll, getMaxScroll());
    }

    private void updateCursorPos() {
        cursorPos = getCursorPos(selectionEnd);
    }

    public CursorPos getCursorPos(int position) {
        int row = 0;
        int column = position;

        for (int i = 0; i < displayLines.size() - 1; i++) {
            StringView view = displayLines.get(i);
            if (column <= view.length()) {
                break;
            }

            row++;
            column -= view.length();
            if (view.endIndex != displayLines.get(i + 1).beginIndex) {
                column--;
            }
        }

        return new CursorPos(row, column);
    }

    @Override
    protected void write(String text) {
        super.write(text);
        // Inserting text marks the area dirty, so it is rewrapped on the next render.
        this.dirty = true;
    }

    @Override
    public int getRightPadding() {
        return isOverflowing ?
                Math.max(scrollerWidth + overflowPadding, super.getRightPadding())
                : super.getRightPadding();
    }

    @Override
    public double getScroll() {
        return scroll;
    }

    @Override
    public int getContentHeight() {
        // Ten pixels per row plus the vertical padding: 3 lines with 4 px of padding at top and
        // bottom give 38.
        return displayLines.size() * 10 + getTopPadding() + getBottomPadding(); // TODO magic number
    }

    @Override
    public void setScroll(double scroll, boolean snap) {
        this.scroll = Math.clamp(scroll, 0, getMaxScroll());
        if (snap) {
            smoothScroll = this.scroll;
        }
    }

    @Override
    public double getSmoothScroll() {
        return smoothScroll;
    }

    @Override
    public double getMaxScroll() {
        return Math.max(0, getContentHeight() - height);
    }

    @Override
    public boolean isOverflowing() {
        return isOverflowing;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        // Either shift key extends the selection from the current anchor instead of moving the
        // cursor alone.
        boolean hasShiftDown = InputConstants.isKeyDown(Minecraft.getInstance().getWindow(),
                GLFW.GLFW_KEY_LEFT_SHIFT)
                || InputConstants.isKeyDown(Minecraft.getInstance().getWindow(),
                GLFW.GLFW_KEY_RIGHT_SHIFT);
        selectFromMouse(mouseX, mouseY, hasShiftDown);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Dragging always extends the selection from where the press placed the anchor.
        selectFromMouse(mouseX, mouseY, true);
    }

    private void selectFromMouse(double mouseX, double mouseY, boolean selectText) {
        // The mouse is converted to the inner area. The row is (mouseY + smoothScroll - inner top)
        // / 10, clamped to the existing lines: y 37 with inner top 12 and no scroll gives row 2.
        int x = (int) Math.floor(mouseX) - getInnerLeft();
        int row = Math.clamp(((int) Math.floor(mouseY + smoothScroll) - getInnerTop()) / 10, 0, displayLines.size() - 1); // TODO magic number
        // The column is the length of the longest prefix of the line that fits within x pixels.
        int column = DrawUtils.textRenderer.plainSubstrByWidth(getLine(row), x).length();

        String line = getLine(row);
        if (column < line.length()) {
            int width = DrawUtils.textRenderer.width(line.substring(0, column));
            // If the pointer is past the middle of the next character, the cursor goes after that
            // character instead of before it, so clicks round to the nearest gap.
            int charWidth = DrawUtils.textRenderer.width(String.valueOf(line.charAt(column))) / 2;
            if (x > width + charWidth) {
                column++;
            }
        }

        setCursor(displayLines.get(row).beginIndex + column, selectText);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The same scrollbar hit test as in ScrollPanel; the click is consumed so it places no
        // cursor.
        if (isValidClickButton(event.button()) && isOverflowing
                && event.x() >= getRight() - scrollerWidth
                && event.y() >= getTop() && event.x() < getRight() && event.y() < getBottom()) {
            isDragScrolling = true;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (isDragScrolling) {
            isDragScrolling = false;
            return true;
        }

        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (isDragScrolling) {
            // The same handle size and drag scaling as in ScrollPanel: the handle length is
            // clamped to at least 32, and each mouse pixel moves the scroll by max scroll over the
            // free track, but never by less than 1.
            int handleHeight = Math.clamp(height * height / getContentHeight(),
                    32, Math.max(32, height - 8));
            scroll(dy * (height > handleHeight ? Math.max(1,
                    Math.max(1, getMaxScroll()) / (height - handleHeight)) : 1), true);
            return true;
        }

        return super.mouseDragged(event, dx, dy);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount,
                                 double verticalAmount) {
        // Twelve and a half units per wheel notch, with the sign flipped; the event is always
        // consumed.
        scroll(-verticalAmount * 12.5);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // These keys are handled only while focused. Enter inserts a newline instead of
        // confirming.
        if (focused) {
            if (event.isConfirmation()) {
                write("\n");
                return true;
            }

            switch (event.key()) {
                case InputConstants.KEY_UP -> {
                    // Up keeps the column but clamps it to the shorter line: column 7 moving onto
                    // a 4-character line lands at its end. On the first row it goes to the start
                    // of the text. Shift extends the selection.
                    if (cursorPos.row > 0) {
                        StringView view = displayLines.get(cursorPos.row - 1);
                        setCursor(view.beginIndex + Math.min(cursorPos.column, view.length()),
                                event.hasShiftDown());
                    } else {
                        setCursorToStart(event.hasShiftDown());
                    }
                    return true;
                }
                case InputConstants.KEY_DOWN -> {
                    // Down mirrors Up; on the last row it goes to the end of the text.
                    if (cursorPos.row < displayLines.size() - 1) {
                        StringView view = displayLines.get(cursorPos.row + 1);
                        setCursor(view.beginIndex + Math.min(cursorPos.column, view.length()),
                                event.hasShiftDown());
                    } else {
                        setCursorToEnd(event.hasShiftDown());
                    }
                    return true;
                }
                case InputConstants.KEY_HOME -> {
                    setCursorToLineStart(event.hasShiftDown());
                    return true;
                }
                case InputConstants.KEY_END -> {
                    setCursorToLineEnd(event.hasShiftDown());
                    return true;
                }
            }
        }

        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX,
                                           int mouseY, float tickDelta) {
        // The rewrap happens here, once per render pass, rather than on each edit.
        if (dirty) {
            reflow();
        }

        smoothScroll = Mth.lerp(0.33, smoothScroll, scroll);
        // Overflow is recomputed on every pass from the current lines and height, not only during
        // reflow.
        isOverflowing = getMaxScroll() > 0;

        super.extractRenderState(context, mouseX, mouseY, tickDelta);
    }

    // ~~~ HELPER CLASSES ~~~

    public record CursorPos(int row, int column) {
    }

    /**
     * A half-open range [beginIndex, endIndex) into the text; EMPTY is the single line used for
     * empty text.
     */
    public record StringView(int beginIndex, int endIndex) {
        public static final StringView EMPTY = new StringView(0, 0);

        public int length() {
            return endIndex - beginIndex;
        }
    }
}
