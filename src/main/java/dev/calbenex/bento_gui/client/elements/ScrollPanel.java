/*
 * A vertically scrolling panel that shifts its children up by a smoothed scroll offset and turns a
 * strip at its right edge into a draggable scrollbar once the content is taller than the panel.
 * reflow decides whether the content overflows, and because overflowing widens the right padding
 * and can change the child layout, it lays out a second time when that state flips. scroll is the
 * target offset, clamped to [0, max scroll]; smoothScroll eases toward it on each render pass and
 * is what getScreenY uses. A press in the scrollbar strip starts a drag that lasts until release,
 * the wheel moves in steps of 12.5, and keyboard focus changes scroll the focused child into view.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.elements.interfaces.ScrollableElement;
import dev.calbenex.bento_gui.client.util.RenderOperations;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ScrollPanel extends Panel implements ScrollableElement {
    /**
     * Width of the right-edge strip that acts as the scrollbar hit area; it is also counted into
     * the right padding while the panel overflows.
     */
    protected int scrollerWidth;
    protected int overflowPadding;

    /**
     * scroll is the target offset set by input, and smoothScroll is the offset actually drawn,
     * which trails scroll until render passes catch it up.
     */
    protected double scroll = 0;
    protected double smoothScroll = 0;

    /**
     * Set by a press inside the scrollbar strip and cleared by the next release; while it is set,
     * drags move the scroll instead of reaching the children.
     */
    protected boolean isDragScrolling = false;
    /**
     * Cached by reflow rather than recomputed on each call, so it reflects the layout as of the
     * last reflow.
     */
    protected boolean isOverflowing = false;

    protected ScrollPanel() {
    }

    public static Builder<?, ?> builder() {
        return new Builder<>();
    }

    public static class Builder<S extends Builder<S, T>, T>
            extends Panel.Builder<S, T> {
        protected int scrollerWidth = 6;
        protected int overflowPadding = 10;

        protected Builder() {
            renderOperations(RenderOperations.CHILD_RENDER,
                    RenderOperations.SCROLL_RENDER);
        }

        /**
         * Sets the width of the scrollbar.
         */
        public S scrollerWidth(int scrollerWidth) {
            this.scrollerWidth = scrollerWidth;
            return self();
        }

        /**
         * Sets the padding between the right edge of the scroll panel and its contents.
         * Only takes effect when the contents are overflowing.
         */
        public S overflowPadding(int overflowPadding) {
            this.overflowPadding = overflowPadding;
            return self();
        }

        /**
         * Runs Panel's prebuild first and then applies the scroll settings, so subclass builders
         * can pass their own instance through the same chain.
         */
        protected ScrollPanel prebuild(ScrollPanel panel) {
            panel = (ScrollPanel) super.prebuild(panel);
            panel.setScrollerWidth(scrollerWidth);
            panel.setOverflowPadding(overflowPadding);
            return panel;
        }

        @Override
        public ScrollPanel build() {
            return prebuild(new ScrollPanel());
        }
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

    // OVERFLOW

    @Override
    public int getContentHeight() {
        // Takes the bottom of the last active child plus the bottom padding: a last active child
        // ending at 180 with padding 10 gives 190. Inactive trailing children are skipped, and if
        // no child is active the height is 0.
        if (children.isEmpty()) {
            return 0;
        }

        // Find last active child
        for (int i = children.size() - 1; i >= 0; i--) {
            BentoElement child = children.get(i);
            if (child.isActive()) {
                return child.getLocalBottom() + getBottomPadding();
            }
        }

        return 0;
    }

    @Override
    public int getRightPadding() {
        // While overflowing, the padding is at least scrollerWidth + overflowPadding (6 + 10 = 16
        // with the builder defaults), but a larger inherited padding such as 20 is kept.
        return isOverflowing ?
                Math.max(scrollerWidth + overflowPadding, super.getRightPadding())
                : super.getRightPadding();
    }

    @Override
    public int getScreenY() {
        // Children positioned relative to this Y move up by the rounded smoothed offset, so a
        // smoothScroll of 42.6 shifts them 43 px.
        return super.getScreenY() - (int) Math.round(smoothScroll);
    }

    @Override
    public double getScroll() {
        return scroll;
    }

    @Override
    public void setScroll(double scroll, boolean snap) {
        // The target is clamped to [0, max scroll]; with snap the drawn offset jumps straight to
        // it instead of easing.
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
        // Content 250 px tall in a 100 px panel gives 150; content shorter than the panel gives 0
        // rather than a negative value.
        return Math.max(0, getContentHeight() - height);
    }

    @Override
    public boolean isOverflowing() {
        return isOverflowing;
    }

    @Override
    public void setFocused(@Nullable GuiEventListener focusedElement) {
        super.setFocused(focusedElement);
        // keep focused element in view
        if (isOverflowing && this.focusedElement instanceof BentoElement el
                && el.isKeyboardFocused()) {
            // Applies only while overflowing and only for keyboard focus, so mouse-clicked
            // children are not scrolled. The child's bounds are widened by spacing, then either
            // its top is brought to the top of the view or its bottom to the bottom, whichever
            // edge is out of view.
            int top = el.getLocalTop() - spacing;
            int bottom = el.getLocalBottom() + spacing;

            if (top <= scroll) {
                setScroll(top);
            } else if (bottom >= scroll + height) {
                setScroll(bottom - height);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The hit area is the strip [right - scrollerWidth, right) over the full height. The click
        // is consumed, so children under the strip never receive it.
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
        // A release always ends a scrollbar drag and is consumed, so children do not see the
        // release that matches the press they never got.
        if (isDragScrolling) {
            isDragScrolling = false;
            return true;
        }

        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (isDragScrolling) {
            // The handle length is height² / content height, clamped between 32 and max(32, height
            // - 8): a 100 px panel with 400 px of content gives 25, raised to 32.
            int handleHeight = Math.clamp(height * height / getContentHeight(),
                    32, Math.max(32, height - 8));
            // This converts mouse pixels into scroll units across the free track, at least 1:1,
            // and 1:1 when the handle leaves no track. With max scroll 300 and a 68 px track, 1 px
            // moves about 4.4.
            scroll(dy * (height > handleHeight ? Math.max(1,
                    Math.max(1, getMaxScroll()) / (height - handleHeight)) : 1), true);
            return true;
        }

        return super.mouseDragged(event, dx, dy);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount,
                                 double verticalAmount) {
        // Each wheel notch moves the target by 12.5 units, with the sign flipped so that a
        // positive (upward) wheel amount reduces the offset. The event is always consumed, even
        // when nothing overflows.
        scroll(-verticalAmount * 12.5);
        return true;
    }

    @Override
    protected void reflow() {
        super.reflow();
        // Overflow is decided from the first layout; if it changed, the right padding changed with
        // it, so children are laid out again against the new width.
        boolean isOverflowing = getMaxScroll() > 0;
        if (this.isOverflowing != isOverflowing) {
            this.isOverflowing = isOverflowing;
            super.reflow(); // reflow again if state changed
        }

        // update scroll because max scroll has changed
        double maxScroll = getMaxScroll();
        // When the content shrinks below the current offset, both the target and the drawn offset
        // are set to the new maximum, so nothing eases in from past the end.
        if (scroll > maxScroll) {
            scroll = maxScroll;
            smoothScroll = maxScroll;
        }

    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX,
                                           int mouseY, float tickDelta) {
        // Each pass closes a third of the remaining gap: from 0 toward a target of 30, the drawn
        // offset becomes 9.9, then about 16.5.
        smoothScroll = Mth.lerp(0.33, smoothScroll, scroll);
        super.extractRenderState(context, mouseX, mouseY, tickDelta);
    }

}
