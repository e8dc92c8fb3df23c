/*
 * Lays out child elements in a single row or column, and routes mouse, keyboard and focus events
 * to those children. Children added or removed set a dirty flag. The next render then calls
 * reflow, which sizes the flexible children and positions every active child. Reflow runs in two
 * passes over the same child list: the first measures fixed lengths and grows flexible ones, and
 * the second places each child after the previous one. A panel that reflows marks its child panels
 * dirty, so nested layouts are redone on their own next render.
 */
package dev.calbenex.bento_gui.client.elements;

import com.mojang.blaze3d.platform.Window;

import dev.calbenex.bento_gui.client.FlowAxis;
import dev.calbenex.bento_gui.client.util.RenderOperations;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.sounds.SoundManager;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class Panel extends BentoElement implements ContainerEventHandler {
	/**
	 * Gap placed between consecutive active children along the flow axis; none goes before the
	 * first child or after the last.
	 */
	protected int spacing;
	protected FlowAxis flowAxis;
	/**
	 * Child that currently holds focus; setFocused keeps this field and the children's own focus
	 * flags in step.
	 */
	protected @Nullable GuiEventListener focusedElement;
	protected boolean dragging;

	/**
	 * Live list whose order is both the layout order and the order in which ContainerEventHandler
	 * offers events.
	 */
	protected final List<BentoElement> children = new ArrayList<>();

	/**
	 * Set by addChild, removeChild and a parent's reflow; cleared at the end of reflow and checked
	 * on each render.
	 */
	protected boolean dirty;

	protected Panel() {
	}

	/**
	 * The second type parameter lets subclass builders such as RadioGroup's carry their value type
	 * through the chained calls.
	 */
	public static <T> Builder<?, T> builder() {
		return new Builder<>();
	}

	/**
	 * Root panel sized to the window's GUI-scaled width and height at build time.
	 */
	public static Builder<?, ?> ofRoot(Window window) {
		return builder()
			.name("Root")
			.dimensions(window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	/**
	 * Draws the menu background first and then the children, in that order.
	 */
	public static Builder<?, ?> ofMenu() {
		return builder()
			.renderOperations(RenderOperations.MENU_BACKGROUND_RENDER, RenderOperations.CHILD_RENDER);
	}

	@SuppressWarnings("unchecked")
	public static class Builder<S extends Builder<S, T>, T> extends BentoElement.Builder<S> {
		protected int spacing = 5;
		protected FlowAxis flowAxis = FlowAxis.VERTICAL;

		protected Builder() {
			// Every panel builder starts with child rendering, so children are drawn unless other
			// operations are set.
			renderOperations(RenderOperations.CHILD_RENDER);
		}

		public S spacing(int spacing) {
			this.spacing = spacing;
			return self();
		}

		public S flowAxis(FlowAxis flowAxis) {
			this.flowAxis = flowAxis;
			return self();
		}

		/**
		 * Applies the base element settings first, then spacing and flow axis.
		 */
		protected Panel prebuild(Panel panel) {
			panel = (Panel) super.prebuild(panel);
			panel.setSpacing(spacing);
			panel.setflowAxis(flowAxis);
			return panel;
		}

		public Panel build() {
			return prebuild(new Panel());
		}
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public FlowAxis getflowAxis() {
		return flowAxis;
	}

	public void setflowAxis(FlowAxis flowAxis) {
		this.flowAxis = flowAxis;
	}

	/**
	 * This override and the event overrides below pick the ContainerEventHandler defaults, which
	 * dispatch to children, over the inherited element behaviour.
	 */
	@Nullable
	@Override
	public ComponentPath nextFocusPath(FocusNavigationEvent navigation) {
		return ContainerEventHandler.super.nextFocusPath(navigation);
	}

	@Override
	public boolean isDragging() {
		return dragging;
	}

	@Override
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	@Override
	public @Nullable GuiEventListener getFocused() {
		return focusedElement;
	}

	@Override
	public void setFocused(@Nullable GuiEventListener focused) {
		// Re-focusing the current child returns early, so that child is not switched off and back
		// on.
		if (focused == this.focusedElement) return;

		if (this.focusedElement != null) {
			this.focusedElement.setFocused(false);
			// Clearing a previous panel's own focused child ends the whole focus chain below it,
			// not just the top element.
			if (this.focusedElement instanceof Panel panel) panel.setFocused(null);
		}

		if (focused != null) focused.setFocused(true);
		this.focusedElement = focused;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Clicks outside the panel return false without reaching any child, even a child drawn
		// past the panel's bounds.
		if (!this.isMouseOver(event.x(), event.y())) return false;

		// Children get the click first. A valid button still returns true when no child took it,
		// so clicks on the empty panel area are consumed.
		return ContainerEventHandler.super.mouseClicked(event, doubleClick) || this.isValidClickButton(event.button());
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		return ContainerEventHandler.super.mouseReleased(event);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
		return ContainerEventHandler.super.mouseDragged(event, dx, dy);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		return ContainerEventHandler.super.keyPressed(event);
	}

	/**
	 * Panels make no click sound.
	 */
	@Override
	public void playDownSound(SoundManager soundManager) {}

	/**
	 * These helpers map an axis to height or width, so reflow is written once for both directions.
	 */
	protected int getLength(FlowAxis flowAxis, BentoElement element) {
		return switch (flowAxis) {
			case VERTICAL -> element.getHeight();
			case HORIZONTAL -> element.getWidth();
		};
	}

	protected void setLength(FlowAxis flowAxis, BentoElement element, int length) {
		switch (flowAxis) {
			case VERTICAL -> element.setHeight(length);
			case HORIZONTAL -> element.setWidth(length);
		}
	}

	protected int getInnerLength(FlowAxis flowAxis, BentoElement element) {
		return switch (flowAxis) {
			case VERTICAL -> element.getInnerHeight();
			case HORIZONTAL -> element.getInnerWidth();
		};
	}

	protected int getMinLength(FlowAxis flowAxis, BentoElement element) {
		return switch (flowAxis) {
			case VERTICAL -> element.getMinHeight();
			case HORIZONTAL -> element.getMinWidth();
		};
	}

	protected int getMaxLength(FlowAxis flowAxis, BentoElement element) {
		return switch (flowAxis) {
			case VERTICAL -> element.getMaxHeight();
			case HORIZONTAL -> element.getMaxWidth();
		};
	}

	protected boolean isAutoLength(FlowAxis flowAxis, BentoElement element) {
		return switch (flowAxis) {
			case VERTICAL -> element.getAutoHeight();
			case HORIZONTAL -> element.getAutoWidth();
		};
	}

	/**
	 * Callers get a copy and cannot change the layout list; children() returns the live list for
	 * event dispatch.
	 */
	public List<BentoElement> getChildren() {
		return List.copyOf(this.children);
	}

	@Override
	public List<? extends GuiEventListener> children() {
		return this.children;
	}

	/**
	 * Marking the panel dirty defers the layout to the next render.
	 */
	public void addChild(BentoElement child) {
		child.setParent(this);
		this.children.add(child);
		dirty = true;
	}

	public void removeChild(BentoElement child) {
		// Parent and dirty state change only when the child was actually in the list.
		if (this.children.remove(child)) {
			child.setParent(null);
			dirty = true;
		}
	}

	/**
	 * Working record for one flexible child during reflow; its length starts at the minimum and
	 * grows toward the maximum.
	 */
	protected class Child {
		protected BentoElement element;
		protected int length;
		protected final int minLength;
		protected final int maxLength;

		Child(BentoElement element, FlowAxis flowAxis) {
			this.element = element;
			this.minLength = getMinLength(flowAxis, element);
			this.maxLength = getMaxLength(flowAxis, element);
			this.length = this.minLength;
		}
	}

	protected void reflow() {
		// Starting one gap below zero makes n children add n - 1 gaps. For example, three fixed
		// children of height 20 with spacing 5 give -5 + 3 × 25 = 70.
		int contentLength = -this.spacing;

		List<Child> flexChildren = new ArrayList<>();
		for (BentoElement child : this.children) {
			if (!child.isActive()) continue;

			FlowAxis flippedAxis = flowAxis.flip();
			if (isAutoLength(flippedAxis, child)) {
				// On the cross axis, an auto-sized child stretches to the panel's inner length,
				// capped at its own maximum.
				setLength(flippedAxis, child, Math.min(getInnerLength(flippedAxis, this), getMaxLength(flippedAxis, child)));
			}

			if (isAutoLength(flowAxis, child)) {
				flexChildren.add(new Child(child, flowAxis));
				// Flexible children count only their gap here; their grown lengths are added after
				// the loop below.
				contentLength += this.spacing;
			} else {
				contentLength += getLength(flowAxis, child) + this.spacing;
			}
		}

		if (!flexChildren.isEmpty()) {
			// Space left after fixed lengths, gaps and flexible minimums. If it is zero or
			// negative, flexible children stay at their minimums.
			int remainingLength = getInnerLength(flowAxis, this) - contentLength;
			int length = 0;
			for (Child child : flexChildren) remainingLength -= child.minLength;
			// Grow the shortest flexible children one unit at a time until the space runs out or all are at max
			while (remainingLength > 0) {
				// Example: inner length 100, spacing 5, flexible minimums 10 and 20 leave 100 - 5
				// - 30 = 65. The first child alone grows to 20, then both grow together, ending at
				// 48 and 47.
				length++;
				// A pass in which every child is at its max ends the loop, so it cannot spin. Children
				// still above the current length wait for later passes.
				boolean end = true;
				for (Child child : flexChildren) {
					if (child.length >= child.maxLength) continue;
					end = false;
					if (child.length >= length) continue;

					child.length++;
					remainingLength--;

					if (remainingLength <= 0) break;
				}

				if (end) break;
			}

			for (Child child : flexChildren) {
				setLength(flowAxis, child.element, child.length);
				// This completes contentLength with the final flexible lengths, which the
				// alignment below needs.
				contentLength += child.length;
			}
		}

		BentoElement prevChild = null;
		final int width = getInnerWidth();
		final int height = getInnerHeight();
		for (BentoElement child : this.children) {
			if (!child.isActive()) continue;

			// Positions are local, measured from the panel's padding corner, matching the
			// getLocalBottom and getLocalRight reads below.
			int x = this.getLeftPadding();
			int y = this.getTopPadding();
			if (prevChild != null) {
				switch (flowAxis) {
					// Each later child follows the previous one plus spacing, so the main-axis
					// alignment offset is applied only once, through the first child.
					case VERTICAL -> y = prevChild.getLocalBottom() + spacing;
					case HORIZONTAL -> x = prevChild.getLocalRight() + spacing;
				}
			} else {
				switch (flowAxis) {
					// The first child is shifted by alignment times the leftover space. For
					// example, alignment 0.5 with inner height 100 and content 70 gives floor(0.5
					// × 30) = 15.
					case VERTICAL -> y += (int) Math.floor(verticalAlignment * (height - contentLength));
					case HORIZONTAL -> x += (int) Math.floor(horizontalAlignment * (width - contentLength));
				}
			}

			switch (flowAxis) {
				// On the cross axis, each child is aligned on its own against the panel's inner
				// size.
				case VERTICAL -> x += (int) Math.floor(horizontalAlignment * (width - child.width));
				case HORIZONTAL -> y += (int) Math.floor(verticalAlignment * (height - child.height));
			}

			child.setPosition(x, y);
			prevChild = child;

			// This child panel may have been resized, so it lays out its own children at its next
			// render.
			if (child instanceof Panel panel) panel.markDirty();
		}

		dirty = false;
	}

	/**
	 * Lays out at once instead of waiting for the next render, for example before reading child
	 * positions.
	 */
	public void reflowNow() {
		reflow();
	}

	protected void markDirty() {
		dirty = true;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
		// Layout is deferred to render time, so several child changes in one frame cost one
		// reflow.
		if (dirty) reflow();

		super.extractRenderState(context, mouseX, mouseY, tickDelta);
	}
}
