/*
 * Shows word-wrapped text that scrolls vertically when it is taller than the element, with a
 * scroller strip along the right edge. Scroll input from the wheel or from dragging that strip
 * sets a target scroll clamped to the content. Each render moves a smoothed copy of that target a
 * third of the way toward it and recomputes whether the text overflows. While it overflows, the
 * right padding widens to leave room for the scroller. Optionally, the height follows the content
 * height up to the maximum height, and is refitted whenever text, width, scroller width or padding
 * changes.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.elements.interfaces.ScrollableElement;
import dev.calbenex.bento_gui.client.util.DrawUtils;
import dev.calbenex.bento_gui.client.util.RenderOperations;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

@Environment(EnvType.CLIENT)
public class Paragraph extends Label implements ScrollableElement {
	/**
	 * Width of the scroller strip at the right edge; it is also the area where a press starts drag
	 * scrolling.
	 */
	protected int scrollerWidth;
	protected int overflowPadding;

	/**
	 * scroll is the clamped target; smoothScroll is the value that trails it each render.
	 */
	protected double scroll = 0;
	protected double smoothScroll = 0;

	protected boolean isDragScrolling = false;

	/**
	 * Recomputed on each render from getMaxScroll.
	 */
	protected boolean isOverflowing = false;
	protected boolean fitToContentHeight = false;

	protected Paragraph() {}

	public static Builder<?> builder() {
		return new Builder<>();
	}

	@SuppressWarnings("unchecked")
	public static class Builder<S extends Builder<S>> extends Label.Builder<S> {
		protected int scrollerWidth = 6;
		protected int overflowPadding = 10;
		protected boolean fitToContentHeight = false;

		protected Builder() {
			// Text defaults to the top-left corner.
			horizontalAlignment(0);
			verticalAlignment(0);
			renderOperations(RenderOperations.SCROLLABLE_TEXT_RENDER, RenderOperations.SCROLL_RENDER);
		}

		public S scrollerWidth(int scrollerWidth) {
			this.scrollerWidth = scrollerWidth;
			return self();
		}

		public S overflowPadding(int overflowPadding) {
			this.overflowPadding = overflowPadding;
			return self();
		}

		public S fitToContentHeight() {
			this.fitToContentHeight = true;
			return self();
		}

		protected Paragraph prebuild(Paragraph label) {
			label = (Paragraph) super.prebuild(label);
			label.setScrollerWidth(scrollerWidth);
			label.setOverflowPadding(overflowPadding);
			// The fit flag is applied last, so its updateHeight call runs after scroller width and
			// padding are in place.
			label.setFitToContentHeight(fitToContentHeight);
			return label;
		}

		public Paragraph build() {
			return prebuild(new Paragraph());
		}
	}

	public int getScrollerWidth() {
		return scrollerWidth;
	}

	public void setScrollerWidth(int scrollerWidth) {
		this.scrollerWidth = scrollerWidth;
		updateHeight();
	}

	public int getOverflowPadding() {
		return overflowPadding;
	}

	public void setOverflowPadding(int overflowPadding) {
		this.overflowPadding = overflowPadding;
		updateHeight();
	}

	public boolean getFitToContentHeight() {
		return fitToContentHeight;
	}

	public void setFitToContentHeight(boolean fitToContentHeight) {
		this.fitToContentHeight = fitToContentHeight;
		updateHeight();
	}

	protected void updateHeight() {
		// Does nothing unless fitting is on; otherwise the height becomes the content height,
		// capped at maxHeight.
		if (fitToContentHeight) setHeight(Math.min(getContentHeight(), this.maxHeight));
	}

	@Override
	public void setText(Component text) {
		super.setText(text);
		updateHeight();
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		updateHeight();
	}

	@Override
	public int getRightPadding() {
		// With the default widths, an overflowing paragraph gets at least 6 + 10 = 16 of right
		// padding.
		return this.isOverflowing ? Math.max(this.scrollerWidth + this.overflowPadding, super.getRightPadding()) : super.getRightPadding();
	}

	@Override
	public double getScroll() {
		return scroll;
	}

	@Override
	public int getContentHeight() {
		// One pixel is added between each pair of wrapped lines. For example, three lines add
		// wordWrapHeight + 2 plus the top and bottom padding.
		int lines = MultiLineLabel.create(DrawUtils.textRenderer, getInnerWidth(), Integer.MAX_VALUE, this.text)
			.getLineCount() - 1;
		return DrawUtils.textRenderer.wordWrapHeight(this.text, getInnerWidth()) + lines + getTopPadding() + getBottomPadding();
	}

	@Override
	public void setScroll(double scroll, boolean snap) {
		// The target stays within 0 to the maximum scroll; with snap set, the smoothed value jumps
		// too, so there is no easing.
		this.scroll = Math.clamp(scroll, 0, getMaxScroll());
		if (snap) this.smoothScroll = this.scroll;
	}

	@Override
	public double getSmoothScroll() {
		return smoothScroll;
	}

	@Override
	public double getMaxScroll() {
		// Zero when the content fits, which keeps isOverflowing false.
		return Math.max(0, getContentHeight() - this.height);
	}

	@Override
	public boolean isOverflowing() {
		return isOverflowing;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (this.isValidClickButton(event.button()) && this.isOverflowing) {
			// The press must land in the rightmost scrollerWidth columns, within the element's
			// vertical bounds.
			if (event.x() >= getRight() - this.scrollerWidth && event.y() >= getTop() && event.x() < getRight() && event.y() < getBottom()) {
				this.isDragScrolling = true;
				return true;
			}
		}

		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		if (this.isDragScrolling) {
			this.isDragScrolling = false;
			return true;
		}

		return super.mouseReleased(event);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
		if (this.isDragScrolling) {
			// The handle height is proportional to the visible fraction, with a minimum of 32. For
			// example, height 100 and content 400 give 25, raised to 32.
			int handleHeight = Math.clamp(height * height / getContentHeight(), 32, Math.max(32, height - 8));
			// Maps pointer motion over the track to scroll distance. For example, max scroll 300
			// and track 100 - 32 = 68 move about 4.4 per pixel, never less than 1, and 1 when the
			// handle leaves no track.
			scroll(dy * (height > handleHeight ? Math.max(1, Math.max(1, getMaxScroll()) / (height - handleHeight)) : 1), true);
			return true;
		}

		return super.mouseDragged(event, dx, dy);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Each wheel step moves 12.5; the sign is flipped, so a positive amount scrolls toward the
		// top. The event is always consumed.
		scroll(-verticalAmount * 12.5);
		return true;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
		// Moves a third of the remaining distance on each render. For example, from 0 toward 90 it
		// goes to 30, then 50, then about 63.
		this.smoothScroll = Mth.lerp(0.33, this.smoothScroll, this.scroll);
		// Updated before super renders, so the render operations and the right padding see the
		// current overflow state.
		this.isOverflowing = getMaxScroll() > 0.0;

		super.extractRenderState(context, mouseX, mouseY, tickDelta);
	}
}
