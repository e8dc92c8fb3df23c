/*
 * Checks panels: clipped hover, nested scissor tests, lazy vertical layout with padding and
 * spacing, how free space is shared, alignment, moving a child between panels and the menu panel's
 * textures. Most cases call reflowNow to lay out at once. The rest open the panel through Gui and
 * render, because layout waits until a frame is drawn.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.FlowAxis;
import dev.calbenex.bento_gui.client.elements.BentoElement;
import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.bento_gui.client.elements.Panel;
import dev.calbenex.bento_gui.duck.DrawContextDuck;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class PanelTest {
	@Test
	void clippedHover() {
		Label clipped = label("clipped");
		List<BentoElement> changes = new ArrayList<>();
		clipped.setOnHoverChanged(changes::add);
		Panel box = Panel.builder().dimensions(100, 30).build();
		box.addChild(label("top"));
		box.addChild(clipped);
		Gui.open(box);

		// The label spans y 25 to 45, but the panel clips it at 30.
		Gui.run("render 5 27");
		// y 27 lies inside both the label (25 to 45) and the panel's clip (0 to 30).
		assertTrue(clipped.isHovered());
		Gui.run("render 5 35", "render 5 36");
		assertFalse(clipped.isHovered());
		// The label is hovered once and unhovered once. The second render outside the clip adds
		// nothing, so the callback fires only when the state changes.
		assertEquals(List.of(clipped, clipped), changes);
	}

	@Test
	void everyScissorRectangleClips() {
		GuiGraphicsExtractor context = new GuiGraphicsExtractor();
		DrawContextDuck duck = (DrawContextDuck) context;
		// With no scissor rectangle pushed, every point passes, negative ones included.
		assertTrue(duck.scissorContainsAll(-5, -5));
		context.enableScissor(0, 0, 100, 100);
		context.enableScissor(50, 50, 200, 200);
		// (50, 99) lies inside both pushed rectangles, 0..100 and 50..200.
		assertTrue(duck.scissorContainsAll(50, 99));
		// (150, 150) is inside the second rectangle but outside the first, and one miss is enough
		// to fail.
		assertFalse(duck.scissorContainsAll(150, 150));
		// (40, 60) fails on the second rectangle alone.
		assertFalse(duck.scissorContainsAll(40, 60));
		context.disableScissor();
		// disableScissor pops only the last rectangle, so (40, 60) is checked against 0..100
		// alone.
		assertTrue(duck.scissorContainsAll(40, 60));
	}

	@Test
	void panelLayout() {
		Panel root = Panel.ofRoot(Gui.MC.getWindow()).padding(10).spacing(4).build();
		Label first = label("first");
		Label flexible = Label.builder().height(true).build();
		Label inactive = label("inactive");
		inactive.setActive(false);
		Label wide = Label.builder().width(true).build();
		for (BentoElement child : List.of(first, flexible, inactive, wide)) root.addChild(child);
		// No layout has run yet, so the child still has its initial y.
		assertEquals(0, wide.getLocalY());

		// Laid out lazily, just before the frame is drawn.
		Gui.open(root);
		Gui.run("render 0 0");
		// The sums below start from this 427 × 240 root.
		assertEquals(List.of(427, 240), List.of(root.getWidth(), root.getHeight()));
		assertEquals(List.of(10, 10), List.of(first.getLocalX(), first.getLocalY()));
		// 220 px inside the padding, less 2 fixed children and 2 gaps, is left to the flexible one.
		assertEquals(List.of(34, 172), List.of(flexible.getLocalY(), flexible.getHeight()));
		// wide comes after flexible: 34 + 172 + 4 = 210. It stretches across 427 - 2 × 10 = 407.
		assertEquals(List.of(210, 407), List.of(wide.getLocalY(), wide.getWidth()));
		// An inactive child is skipped by the layout, keeps y 0 and takes no gap.
		assertEquals(0, inactive.getLocalY());
	}

	@Test
	void freeSpaceIsSharedBetweenMinAndMax() {
		Panel row = Panel.builder().flowAxis(FlowAxis.HORIZONTAL).spacing(0).dimensions(101, 20).build();
		Label capped = Label.builder().width(true).minWidth(10).maxWidth(20).build();
		Label first = Label.builder().width(true).build();
		Label second = Label.builder().width(true).build();
		row.addChild(capped);
		row.addChild(first);
		row.addChild(second);
		row.reflowNow();
		// The odd unit goes to the earlier child.
		assertEquals(List.of(20, 41, 40), List.of(capped.getWidth(), first.getWidth(), second.getWidth()));
		// With spacing 0, each x is the sum of the widths before it: 0, 20, 20 + 41.
		assertEquals(List.of(0, 20, 61), List.of(capped.getLocalX(), first.getLocalX(), second.getLocalX()));

		Panel tight = Panel.builder().flowAxis(FlowAxis.HORIZONTAL).spacing(0).dimensions(5, 20).build();
		Label atMin = Label.builder().width(true).minWidth(10).build();
		tight.addChild(atMin);
		tight.reflowNow();
		// A minimum wins even over a panel too narrow for it: 10 in a 5 px row.
		assertEquals(10, atMin.getWidth());

		// Children whose minimum is above zero still share the free space.
		Panel wide = Panel.builder().flowAxis(FlowAxis.HORIZONTAL).spacing(0).dimensions(60, 20).build();
		Label left = Label.builder().width(true).minWidth(10).build();
		Label right = Label.builder().width(true).minWidth(10).build();
		wide.addChild(left);
		wide.addChild(right);
		wide.reflowNow();
		// 60 px split evenly gives 30 each, above both minimums.
		assertEquals(List.of(30, 30), List.of(left.getWidth(), right.getWidth()));
	}

	@Test
	void alignmentShiftsTheFirstChildAndEachCrossAxis() {
		Panel panel = Panel.builder().dimensions(200, 100).alignment(1, 0.5f).build();
		Label a = Label.builder().dimensions(50, 20).build();
		Label b = Label.builder().dimensions(80, 20).build();
		panel.addChild(a);
		panel.addChild(b);
		panel.reflowNow();
		// Content 45 in 100 shifts the first child by floor(0.5 * 55); each child is right-aligned.
		assertEquals(List.of(150, 27, 120, 52), List.of(a.getLocalX(), a.getLocalY(), b.getLocalX(), b.getLocalY()));

		panel.setVerticalAlignment(1);
		panel.addChild(Label.builder().height(70).build());
		panel.reflowNow();
		// Content now fills 20 + 5 + 20 + 5 + 70 = 120 px in 100. Bottom alignment lifts the first
		// child to 100 - 120 = -20, above the panel's top.
		assertEquals(-20, a.getLocalY());
	}

	@Test
	void movingAnElementBetweenPanels() {
		Panel a = Panel.builder().dimensions(200, 40).build();
		Panel b = Panel.builder().dimensions(200, 40).build();
		Label moved = label("moved");
		a.addChild(moved);
		Gui.open(a, b);
		Gui.run("render 0 0");

		// Adding a child that already has a parent takes it out of the old panel first.
		b.addChild(moved);
		assertEquals(List.of(), a.getChildren());
		assertEquals(List.of(moved), b.getChildren());
		// Drawn once, inside b (y 45 to 85).
		List<String> drawn = Gui.run("render 0 0").stream().filter(line -> line.contains("moved")).toList();
		// b starts at y 45, after a's 40 px and a 5 px gap. The text is at 45 + 6, and x 60 is
		// (150 - 30) / 2.
		assertEquals(List.of("text \"moved\" 60 51 ffffffff"), drawn);

		b.removeChild(moved);
		// Removing a child clears its parent.
		assertNull(moved.getParent());
	}

	@Test
	void menuPanel() {
		Gui.open(Panel.ofMenu().dimensions(100, 40).build());
		// Separators 2 px tall are drawn just above and just below the 40 px background, across
		// the full width.
		assertEquals(List.of("blit minecraft:textures/gui/header_separator.png 0 -2 100 2",
				"blit minecraft:textures/gui/menu_list_background.png 0 0 100 40",
				"blit minecraft:textures/gui/footer_separator.png 0 40 100 2"), Gui.run("render 0 0"));
		// With a level loaded, the panel uses the in-world versions of all three textures.
		assertEquals(List.of("blit minecraft:textures/gui/inworld_header_separator.png 0 -2 100 2",
				"blit minecraft:textures/gui/inworld_menu_list_background.png 0 0 100 40",
				"blit minecraft:textures/gui/inworld_footer_separator.png 0 40 100 2"), Gui.run("level load", "render 0 0"));
		// Unloading again brings back the plain textures seen before the load.
		Gui.run("level unload");
	}
}
