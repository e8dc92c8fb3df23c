/*
 * Abstract base for GUI elements laid out inside a Panel. It stores a position relative to the
 * parent, a size with min/max limits and auto flags, margins, padding, 0–1 alignment, the
 * active/enabled/visible flags, and hover and focus state. Screen coordinates are found by adding
 * up the parent chain's offsets, and setters that affect layout notify the parent through
 * markDirty. On each frame, extractRenderState recomputes hover, runs the render operations in
 * order and refreshes the tooltip. Mouse and key events route to the overridable onClick,
 * onRelease and onDrag hooks, and subclass builders copy their settings in through prebuild.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.Box;
import dev.calbenex.bento_gui.client.RenderInfo;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.util.Dimensions;
import dev.calbenex.bento_gui.duck.DrawContextDuck;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetTooltipHolder;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Range;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public abstract class BentoElement implements LayoutElement, GuiEventListener, NarratableEntry, Renderable {
	/**
	 * Read here only by toString. The builder defaults it to an empty string.
	 */
	protected String name;
	/**
	 * x and y are local, relative to the parent's screen position, while width and height are
	 * plain pixel sizes.
	 */
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	/**
	 * setMinWidth keeps this between 0 and maxWidth. The field starts at 0 until the builder sets
	 * it.
	 */
	protected int minWidth;
	protected int minHeight;
	protected int maxWidth;
	protected int maxHeight;
	/**
	 * Stored and reported for the parent's layout, but no method in this class reads it.
	 */
	protected boolean autoWidth;
	protected boolean autoHeight;
	/**
	 * Stored by reference, not copied, so the per-side setters change the Box object that was
	 * handed in.
	 */
	protected Box margins;
	protected Box padding;
	/**
	 * 0 is left or top, 0.5 is centre or middle and 1 is right or bottom, matching the align
	 * helpers.
	 */
	protected @Range(from = 0, to = 1) float horizontalAlignment;
	protected @Range(from = 0, to = 1) float verticalAlignment;

	/**
	 * active gates both rendering and input, enabled gates only input, and visible gates both; see
	 * isTangible and isRendered.
	 */
	protected boolean active = true;
	protected boolean enabled = true;
	protected boolean visible = true;
	/**
	 * Rewritten on each rendered frame by extractRenderState, not by mouse events.
	 */
	protected boolean hovered;
	protected boolean focused;
	protected float alpha = 1;
	/**
	 * Returned to the screen as the tab-order group.
	 */
	private int navigationOrder;

	/**
	 * Holds the tooltip, its delay and its narration, and is refreshed at the end of each rendered
	 * frame.
	 */
	private final WidgetTooltipHolder tooltip = new WidgetTooltipHolder();
	/**
	 * Always a private ArrayList, because both setters copy, so later edits to the caller's list
	 * have no effect.
	 */
	private List<RenderOperation> renderOperations = new ArrayList<>();
	private Consumer<BentoElement> onHoverChanged;
	private Consumer<BentoElement> onFocusChanged;
	/**
	 * Null for a top-level element; local and screen coordinates are then the same.
	 */
	protected Panel parent;

	/**
	 * Returns the left-coordinate of the element.
	 *
	 * @return relative left-coordinate with parent offsets applied
	 */
	@Override
	public int getX() {
		// setX takes a local value but this returns a screen value, so inside a panel at screen x
		// 10, setX(getX()) moves the element 10 pixels right.
		return toScreenX(x);
	}

	/**
	 * Returns the top-coordinate of the element.
	 *
	 * @return relative top-coordinate with parent offsets applied
	 */
	@Override
	public int getY() {
		return toScreenY(y);
	}

	/**
	 * Sets the left-coordinate of the element.
	 *
	 * @param x relative left-coordinate
	 */
	@Override
	public void setX(int x) {
		// Unlike setWidth, this does not call markParentDirty.
		this.x = x;
	}

	/**
	 * Sets the top-coordinate of the element.
	 *
	 * @param y relative top-coordinate
	 */
	@Override
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Returns the left-coordinate of the element.
	 *
	 * @return relative left-coordinate
	 */
	public int getLocalX() {
		return x;
	}

	/**
	 * Returns the top-coordinate of the element.
	 *
	 * @return relative top-coordinate
	 */
	public int getLocalY() {
		return y;
	}

	/**
	 * Returns the width of the element in pixels.
	 *
	 * @return the width of the element.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the height of the element in pixels.
	 *
	 * @return the height of the element.
	 */
	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		// Stored as given, without clamping to minWidth or maxWidth.
		this.width = width;
		markParentDirty();
	}

	public void setHeight(int height) {
		this.height = height;
		markParentDirty();
	}

	/**
	 * Returns the width spanned by this element excluding padding.
	 *
	 * @return the actual width used by the element for drawing, subtracting the
	 * left and right padding.
	 */
	public int getInnerWidth() {
		// Example: width 100 with left padding 4 and right padding 6 gives 90. The result goes
		// negative if the padding exceeds the width.
		return width - getLeftPadding() - getRightPadding();
	}

	/**
	 * Returns the height spanned by this element excluding padding.
	 *
	 * @return the actual height used by the element for drawing, subtracting the
	 * top and bottom padding.
	 */
	public int getInnerHeight() {
		return height - getTopPadding() - getBottomPadding();
	}

	public void setDimensions(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setPositionAndDimensions(int x, int y, int width, int height) {
		setPosition(x, y);
		setDimensions(width, height);
	}

	protected int getScreenX() {
		// Recurses up the parent chain. A root at x 20 holding a panel at x 10 puts a child with x
		// 5 at screen x 35.
		return parent == null ? x : x + parent.getScreenX();
	}

	protected int getScreenY() {
		return parent == null ? y : y + parent.getScreenY();
	}

	protected int toScreenX(int x) {
		// Applies the same parent offset as getScreenX to any local value, so the edge getters can
		// convert values such as x + width.
		return parent == null ? x : x + parent.getScreenX();
	}

	protected int toScreenY(int y) {
		return parent == null ? y : y + parent.getScreenY();
	}

	public int getLeft() {
		return toScreenX(getLocalLeft());
	}

	public int getRight() {
		return toScreenX(getLocalRight());
	}

	public int getTop() {
		return toScreenY(getLocalTop());
	}

	public int getBottom() {
		return toScreenY(getLocalBottom());
	}

	public int getInnerLeft() {
		return toScreenX(getLocalInnerLeft());
	}

	public int getInnerRight() {
		return toScreenX(getLocalInnerRight());
	}

	public int getInnerTop() {
		return toScreenY(getLocalInnerTop());
	}

	public int getInnerBottom() {
		return toScreenY(getLocalInnerBottom());
	}

	public int getLocalLeft() {
		return x;
	}

	public int getLocalRight() {
		// Exclusive edge: an element at x 10 with width 20 gives 30, the first column it does not
		// cover.
		return x + width;
	}

	public int getLocalTop() {
		return y;
	}

	public int getLocalBottom() {
		return y + height;
	}

	public int getLocalInnerLeft() {
		// Padding moves the inner edges inward, so inner left is x plus the left padding.
		return getLocalLeft() + getLeftPadding();
	}

	public int getLocalInnerRight() {
		return getLocalRight() - getRightPadding();
	}

	public int getLocalInnerTop() {
		return getLocalTop() + getTopPadding();
	}

	public int getLocalInnerBottom() {
		return getLocalBottom() - getBottomPadding();
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinWidth(int minWidth) {
		// Clamped to [0, maxWidth], so with maxWidth 100 a request of 150 stores 100 and -5 stores
		// 0. maxWidth never falls below minWidth, which is at least 0, so Math.clamp always gets
		// ordered bounds and does not throw.
		this.minWidth = Math.clamp(minWidth, 0, maxWidth);
		markParentDirty();
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = Math.clamp(minHeight, 0, maxHeight);
		markParentDirty();
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxWidth(int maxWidth) {
		// Raised to at least minWidth, so with minWidth 80 a request of 50 stores 80. The current
		// width is not re-clamped.
		this.maxWidth = Math.max(minWidth, maxWidth);
		markParentDirty();
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = Math.max(minHeight, maxHeight);
		markParentDirty();
	}

	public boolean getAutoWidth() {
		return autoWidth;
	}

	public boolean getAutoHeight() {
		return autoHeight;
	}

	public void setAutoWidth(boolean autoWidth) {
		this.autoWidth = autoWidth;
		markParentDirty();
	}

	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
		markParentDirty();
	}

	public void setMinDimensions(int minWidth, int minHeight) {
		setMinWidth(minWidth);
		setMinHeight(minHeight);
	}

	public void setMaxDimensions(int maxWidth, int maxHeight) {
		setMaxWidth(maxWidth);
		setMaxHeight(maxHeight);
	}

	public void setAutoDimensions(boolean autoWidth, boolean autoHeight) {
		setAutoWidth(autoWidth);
		setAutoHeight(autoHeight);
	}

	public int getLeftMargin() {
		return margins.left;
	}

	public int getRightMargin() {
		return margins.right;
	}

	public int getTopMargin() {
		return margins.top;
	}

	public int getBottomMargin() {
		return margins.bottom;
	}

	public void setLeftMargin(int margin) {
		// Mutates the Box in place, so any other element holding the same Box object sees the
		// change too.
		margins.left = margin;
		markParentDirty();
	}

	public void setRightMargin(int margin) {
		margins.right = margin;
		markParentDirty();
	}

	public void setTopMargin(int margin) {
		margins.top = margin;
		markParentDirty();
	}

	public void setBottomMargin(int margin) {
		margins.bottom = margin;
		markParentDirty();
	}

	/**
	 * Each side setter notifies the parent, so this marks it dirty four times.
	 */
	public void setMargins(int left, int right, int top, int bottom) {
		setLeftMargin(left);
		setRightMargin(right);
		setTopMargin(top);
		setBottomMargin(bottom);
	}

	/**
	 * x applies to left and right, y to top and bottom.
	 */
	public void setMargins(int x, int y) {
		setMargins(x, x, y, y);
	}

	public void setMargins(int margin) {
		setMargins(margin, margin, margin, margin);
	}

	public void setMargins(Box margins) {
		// Swaps the Box reference without notifying the parent.
		this.margins = margins;
	}

	public int getLeftPadding() {
		return padding.left;
	}

	public int getRightPadding() {
		return padding.right;
	}

	public int getTopPadding() {
		return padding.top;
	}

	public int getBottomPadding() {
		return padding.bottom;
	}

	public void setLeftPadding(int padding) {
		// Padding setters do not call markParentDirty. The new value shows up through the
		// inner-size and inner-edge getters.
		this.padding.left = padding;
	}

	public void setRightPadding(int padding) {
		this.padding.right = padding;
	}

	public void setTopPadding(int padding) {
		this.padding.top = padding;
	}

	public void setBottomPadding(int padding) {
		this.padding.bottom = padding;
	}

	public void setPadding(int left, int right, int top, int bottom) {
		setLeftPadding(left);
		setRightPadding(right);
		setTopPadding(top);
		setBottomPadding(bottom);
	}

	public void setPadding(int x, int y) {
		setPadding(x, x, y, y);
	}

	public void setPadding(int padding) {
		setPadding(padding, padding, padding, padding);
	}

	public void setPadding(Box padding) {
		this.padding = padding;
	}

	public float getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(@Range(from = 0, to = 1) float horizontalAlignment) {
		// Stored as given; the @Range annotation does not clamp at runtime.
		this.horizontalAlignment = horizontalAlignment;
		markParentDirty();
	}

	public void alignLeft() { setHorizontalAlignment(0); }

	public void alignCenter() { setHorizontalAlignment(0.5f); }

	public void alignRight() { setHorizontalAlignment(1); }

	public float getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(@Range(from = 0, to = 1) float verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		markParentDirty();
	}

	public void alignTop() { setVerticalAlignment(0); }

	public void alignMiddle() { setVerticalAlignment(0.5f); }

	public void alignBottom() { setVerticalAlignment(1); }

	public boolean isActive() {
		return active;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isHovered() {
		return hovered;
	}

	public boolean isFocused() {
		return this.focused;
	}

	public boolean isTangible() {
		// Gates hit testing, clicks, key presses and focus navigation, so an element that is
		// disabled but visible still renders and ignores input.
		return active && enabled && visible;
	}

	public boolean isRendered() {
		// Gates extractRenderState; the enabled flag plays no part here.
		return active && visible;
	}

	public boolean isSelected() {
		// True on hover, or on focus when the last input came from the keyboard. Focus from a
		// mouse click alone does not count.
		return hovered || isKeyboardFocused();
	}

	public boolean isKeyboardFocused() {
		return focused && Minecraft.getInstance().getLastInputType().isKeyboard();
	}

	public void setActive(boolean active) {
		this.active = active;
		// Of the three state flags, only active notifies the parent.
		markParentDirty();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void setFocused(boolean focused) {
		// Equal values return early, so onFocusChanged fires only when focus actually changes.
		if (this.focused == focused) return;
		this.focused = focused;
		if (onFocusChanged != null) onFocusChanged.accept(this);
	}

	public void setOnHoverChanged(Consumer<BentoElement> onHoverChanged) {
		this.onHoverChanged = onHoverChanged;
	}

	public void setOnFocusChanged(Consumer<BentoElement> onFocusChanged) {
		this.onFocusChanged = onFocusChanged;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		// Right and bottom are exclusive. With left 10 and width 20, x 29.9 hits and 30 misses. An
		// element that is not tangible never reports the pointer as over it.
		return (isTangible() &&
				mouseX >= getLeft() &&
				mouseY >= getTop() &&
				mouseX < getRight() &&
				mouseY < getBottom());
	}

	@Override
	public @Nullable ComponentPath nextFocusPath(FocusNavigationEvent navigation) {
		// Offers this element as a leaf path when it can take focus and does not already have it.
		// Returning null lets navigation move on to another element.
		if (!isTangible()) return null;
		return !focused ? ComponentPath.leaf(this) : null;
	}

	@Override
	public ScreenRectangle getRectangle() {
		// Both implemented interfaces supply a default getRectangle, so Java requires an override.
		// This picks the layout version, built from the screen-space getX and getY.
		return LayoutElement.super.getRectangle();
	}

	public int getTabOrderGroup() {
		// Returns the value set through setNavigationOrder.
		return navigationOrder;
	}

	public void setNavigationOrder(int navigationOrder) {
		this.navigationOrder = navigationOrder;
	}

	@Override
	public NarrationPriority narrationPriority() {
		// Focus outranks hover when both apply.
		return focused ? NarrationPriority.FOCUSED : (hovered ? NarrationPriority.HOVERED : NarrationPriority.NONE);
	}

	@Override
	public void updateNarration(NarrationElementOutput builder) {
		// Narration comes from the tooltip alone.
		tooltip.updateNarration(builder);
	}

	public @Nullable Tooltip getTooltip() {
		return this.tooltip.get();
	}

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip.set(tooltip);
	}

	public void setTooltipDelay(Duration tooltipDelay) {
		this.tooltip.setDelay(tooltipDelay);
	}

	/**
	 * Returns the parent of this element.
	 *
	 * @return the parent widget
	 */
	public Panel getParent() { return this.parent; }

	// Detaches this element from the panel it was in before storing the new parent
	public void setParent(Panel parent) {
		// The identity check keeps a panel from removing a child it is re-attaching. The element
		// is not added to the new panel here.
		if (this.parent != null && this.parent != parent) this.parent.removeChild(this);
		this.parent = parent;
	}

	protected void markParentDirty() {
		// Does nothing for an element with no parent.
		if (parent != null) parent.markDirty();
	}

	public float getAlpha() { return alpha; }
	public void setAlpha(float alpha) { this.alpha = alpha; }

	/**
	 * Empty by default, so a plain element reports no widgets to the consumer.
	 */
	public void visitWidgets(Consumer<AbstractWidget> consumer) { }

	@Override
	public String toString() {
		// Example: a subclass Button named ok prints Button(ok), and an empty name prints just
		// Button.
		return this.getClass().getSimpleName() + (this.name.isEmpty() ? "" : "(" + this.name + ")");
	}

	/**
	 * Subclass hook. keyPressed calls it with 0, 0 because a key press has no pointer position.
	 */
	protected void onClick(double mouseX, double mouseY) { }

	protected void onRelease(double mouseX, double mouseY) { }

	protected void onDrag(double mouseX, double mouseY, double deltaX, double deltaY) { }

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Consumes only primary-button clicks over a tangible element. The click sound plays
		// before onClick runs.
		if (!isValidClickButton(event.button()) || !isMouseOver(event.x(), event.y())) return false;

		playDownSound(Minecraft.getInstance().getSoundManager());
		onClick(event.x(), event.y());
		return true;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		// Does not test pointer position or tangibility, so any primary-button release that
		// reaches this element calls onRelease and is consumed.
		if (!isValidClickButton(event.button())) return false;

		onRelease(event.x(), event.y());
		return true;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
		// Also skips the position test, so a drag keeps reaching onDrag after the pointer leaves
		// the element.
		if (!isValidClickButton(event.button())) return false;

		onDrag(event.x(), event.y(), dx, dy);
		return true;
	}

	protected boolean isValidClickButton(int button) {
		// GLFW button 1 is the primary (left) mouse button.
		return button == GLFW.GLFW_MOUSE_BUTTON_1;
	}

	public boolean keyPressed(KeyEvent event) {
		// Acts only when tangible and only for keys that KeyEvent.isSelection accepts, playing the
		// same sound as a click.
		if (!isTangible() || !event.isSelection()) return false;
		playDownSound(Minecraft.getInstance().getSoundManager());
		onClick(0, 0);
		return true;
	}

	public void playDownSound(SoundManager soundManager) {
		soundManager.play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
	}

	public void setRenderOperations(List<RenderOperation> renderOperations) {
		// Copies the list. The varargs overload goes through List.of, which throws on null
		// entries.
		this.renderOperations = new ArrayList<>(renderOperations);
	}

	public void setRenderOperations(RenderOperation... renderOperations) {
		this.setRenderOperations(List.of(renderOperations));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
		// An element that is not rendered skips the hover update, its operations and the tooltip,
		// so hovered keeps its last value while hidden.
		if (!isRendered()) return;
		boolean oldHovered = hovered;
		// Hover needs the context's scissorContainsAll check and the exclusive bounds test. Unlike
		// isMouseOver, it ignores the enabled flag.
		hovered = ((DrawContextDuck) context).scissorContainsAll(mouseX, mouseY)
				&& mouseX >= getLeft() && mouseY >= getTop() && mouseX < getRight() && mouseY < getBottom();
		// Fires after hovered is updated, so the callback reads the new value.
		if (onHoverChanged != null && oldHovered != hovered) onHoverChanged.accept(this);

		// Runs in list order, and each operation gets a fresh RenderInfo built from the same
		// arguments.
		for (RenderOperation renderOp : renderOperations) {
			renderOp.render(this, new RenderInfo(context, mouseX, mouseY, tickDelta));
		}

		// Called after the operations, with the freshly computed hover, the current focus and the
		// screen-space rectangle.
		tooltip.refreshTooltipForNextRenderPass(context, mouseX, mouseY, hovered, focused, getRectangle());
	}

	/**
	 * Self-typed fluent builder in which S is the concrete subclass, so chained calls keep that
	 * subclass's type. Subclasses implement build() and pass their new element through prebuild.
	 */
	public abstract static class Builder<S extends Builder<S>> {
		protected String name = "";
		protected int x = 0;
		protected int y = 0;
		protected int width = Dimensions.DEFAULT_WIDTH;
		protected int height = Dimensions.DEFAULT_HEIGHT;
		protected int minWidth = 0;
		protected int minHeight = 0;
		/**
		 * While no maximum is set, min values are effectively unclamped.
		 */
		protected int maxWidth = Integer.MAX_VALUE;
		protected int maxHeight = Integer.MAX_VALUE;
		protected boolean autoWidth = false;
		protected boolean autoHeight = false;
		/**
		 * One Box per builder, so building twice from the same builder gives both elements that
		 * same Box object unless margins(...) is called in between.
		 */
		protected Box margins = new Box();
		protected Box padding = new Box();
		protected @Range(from = 0, to = 1) float horizontalAlignment = 0;
		protected @Range(from = 0, to = 1) float verticalAlignment = 0;
		protected Tooltip tooltip;
		protected Duration tooltipDelay = Duration.ZERO;
		protected List<RenderOperation> renderOperations = new ArrayList<>();
		protected Consumer<BentoElement> onHoverChanged;
		protected Consumer<BentoElement> onFocusChanged;

		@SuppressWarnings("unchecked")
		public S name(String name) {
			this.name = name;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S position(int x, int y) {
			this.x = x;
			this.y = y;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S dimensions(int width, int height) {
			this.width = width;
			this.height = height;
			return self();
		}

		/**
		 * Sets only the auto flag for width and leaves the stored width unchanged.
		 */
		@SuppressWarnings("unchecked")
		public S dimensions(boolean autoWidth, int height) {
			this.autoWidth = autoWidth;
			this.height = height;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S dimensions(int width, boolean autoHeight) {
			this.width = width;
			this.autoHeight = autoHeight;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S dimensions(boolean autoWidth, boolean autoHeight) {
			this.autoWidth = autoWidth;
			this.autoHeight = autoHeight;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S width(int width) {
			this.width = width;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S height(int height) {
			this.height = height;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S width(boolean autoWidth) {
			this.autoWidth = autoWidth;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S height(boolean autoHeight) {
			this.autoHeight = autoHeight;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S minDimensions(int minWidth, int minHeight) {
			this.minWidth = minWidth;
			this.minHeight = minHeight;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S minWidth(int minWidth) {
			this.minWidth = minWidth;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S minHeight(int minHeight) {
			this.minHeight = minHeight;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S maxDimensions(int maxWidth, int maxHeight) {
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S maxWidth(int maxWidth) {
			this.maxWidth = maxWidth;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S maxHeight(int maxHeight) {
			this.maxHeight = maxHeight;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S margins(int left, int right, int top, int bottom) {
			// Creates a new Box rather than mutating the old one, so elements built earlier keep
			// theirs.
			this.margins = new Box(left, right, top, bottom);
			return self();
		}

		@SuppressWarnings("unchecked")
		public S margins(int x, int y) {
			return margins(x, x, y, y);
		}

		@SuppressWarnings("unchecked")
		public S margins(int margins) {
			return margins(margins, margins, margins, margins);
		}

		@SuppressWarnings("unchecked")
		public S margins(Box margins) {
			this.margins = margins;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S padding(int left, int right, int top, int bottom) {
			this.padding = new Box(left, right, top, bottom);
			return self();
		}

		@SuppressWarnings("unchecked")
		public S padding(int x, int y) {
			return padding(x, x, y, y);
		}

		@SuppressWarnings("unchecked")
		public S padding(int padding) {
			return padding(padding, padding, padding, padding);
		}

		@SuppressWarnings("unchecked")
		public S padding(Box padding) {
			this.padding = padding;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S alignment(@Range(from = 0, to = 1) float horizontalAlignment,
		                   @Range(from = 0, to = 1) float verticalAlignment) {
			this.horizontalAlignment = horizontalAlignment;
			this.verticalAlignment = verticalAlignment;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S horizontalAlignment(@Range(from = 0, to = 1) float horizontalAlignment) {
			this.horizontalAlignment = horizontalAlignment;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S verticalAlignment(@Range(from = 0, to = 1) float verticalAlignment) {
			this.verticalAlignment = verticalAlignment;
			return self();
		}

		public S alignLeft() { return horizontalAlignment(0); }
		public S alignCenter() { return horizontalAlignment(0.5f); }
		public S alignRight() { return horizontalAlignment(1); }
		public S alignTop() { return verticalAlignment(0); }
		public S alignMiddle() { return verticalAlignment(0.5f); }
		public S alignBottom() { return verticalAlignment(1); }

		@SuppressWarnings("unchecked")
		public S tooltip(@Nullable Tooltip tooltip) {
			this.tooltip = tooltip;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S tooltipDelay(Duration tooltipDelay) {
			this.tooltipDelay = tooltipDelay;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S renderOperations(List<RenderOperation> renderOperations) {
			// Copies so the caller's list can change later without affecting the builder.
			this.renderOperations = new ArrayList<>(renderOperations);
			return self();
		}

		@SuppressWarnings("unchecked")
		public S renderOperations(RenderOperation... renderOperations) {
			return renderOperations(List.of(renderOperations));
		}

		@SuppressWarnings("unchecked")
		public S onHoverChanged(Consumer<BentoElement> onHoverChanged) {
			this.onHoverChanged = onHoverChanged;
			return self();
		}

		@SuppressWarnings("unchecked")
		public S onFocusChanged(Consumer<BentoElement> onFocusChanged) {
			this.onFocusChanged = onFocusChanged;
			return self();
		}

		@SuppressWarnings("unchecked")
		protected final S self() { return (S) this; }

		public abstract BentoElement build();

		/**
		 * Max limits are applied before min limits. In the other order, setMinWidth would clamp
		 * against the element's starting maxWidth of 0 and store 0. Size is applied first and is
		 * not clamped by either limit.
		 */
		protected BentoElement prebuild(BentoElement element) {
			// Assigned directly because no setter exists for the name.
			element.name = name;
			element.setPosition(x, y);
			element.setDimensions(width, height);
			element.setMaxDimensions(maxWidth, maxHeight);
			element.setMinDimensions(minWidth, minHeight);
			element.setAutoDimensions(autoWidth, autoHeight);
			element.setMargins(margins);
			element.setPadding(padding);
			element.setHorizontalAlignment(horizontalAlignment);
			element.setVerticalAlignment(verticalAlignment);
			// The tooltip and delay go to the holder, so a null tooltip is passed through as
			// given.
			element.setTooltip(tooltip);
			element.setTooltipDelay(tooltipDelay);
			element.setRenderOperations(renderOperations);
			element.setOnHoverChanged(onHoverChanged);
			element.setOnFocusChanged(onFocusChanged);
			return element;
		}
	}
}
