/*
 * Checks ScrollPanel and Paragraph: when they overflow, scrolling by wheel, drag and keyboard
 * focus, clamping to the content, smooth scrolling, and wrapping that changes once the scrollbar
 * takes room. Each scroll value is derived from the content height less the visible height.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.elements.BentoElement;
import dev.calbenex.bento_gui.client.elements.Button;
import dev.calbenex.bento_gui.client.elements.Paragraph;
import dev.calbenex.bento_gui.client.elements.ScrollPanel;

import java.util.List;

import org.junit.jupiter.api.Test;

class ScrollingTest {
	/**
	 * 100 x 50, holding four 20 px buttons 5 px apart: 95 px of content, 45 px of scroll.
	 */
	private static ScrollPanel openScrollPanel() {
		ScrollPanel panel = ScrollPanel.builder().dimensions(100, 50).build();
		for (int i = 0; i < 4; i++) panel.addChild(Button.builder().dimensions(60, 20).text(text("b" + i)).build());
		Gui.open(panel);
		return panel;
	}

	@Test
	void scrollPanel() {
		// Content is 95 px and the view is 50 px, so the maximum scroll is 45.
		ScrollPanel panel = openScrollPanel();
		List<String> frame = Gui.run("render 0 0");
		assertTrue(panel.isOverflowing());
		assertEquals(16, panel.getRightPadding());
		// The 6 px scroller sits at the right edge, 100 - 6 = 94. The handle is 32 px, which
		// leaves the 18 px free track used below.
		assertTrue(frame.contains("sprite minecraft:widget/scroller 94 0 6 32"));

		// One wheel step down scrolls 12.5 px.
		Gui.run("wheel 10 10 -1");
		assertEquals(12.5, panel.getScroll());
		Gui.run("render 0 0");
		// The smooth value covers 0.33 of the gap in each frame.
		assertEquals(12.5 * 0.33, panel.getSmoothScroll(), 1e-9);
		// Children follow the glide.
		assertEquals(25 - 4, panel.getChildren().get(1).getY());

		// Dragging the scrollbar: 9 px over an 18 px free track moves 9 * 45 / 18, at once.
		Gui.run("press 97 10", "drag 97 19", "release 97 19");
		assertEquals(35, panel.getScroll());
		assertEquals(35, panel.getSmoothScroll());

		// Shrinking the content clamps the scroll and hides the scrollbar.
		panel.removeChild(panel.getChildren().get(3));
		panel.removeChild(panel.getChildren().get(2));
		frame = Gui.run("render 0 0");
		assertEquals(List.of(0.0, 0.0), List.of(panel.getScroll(), panel.getSmoothScroll()));
		assertFalse(panel.isOverflowing());
		assertEquals(0, panel.getRightPadding());
		assertTrue(frame.stream().noneMatch(line -> line.contains("scroller")));
	}

	@Test
	void scrollIsClampedToTheContent() {
		ScrollPanel panel = openScrollPanel();
		Gui.run("render 0 0");
		// 95 - 50 = 45.
		assertEquals(45, panel.getMaxScroll());
		// A negative scroll clamps to 0.
		panel.setScroll(-3);
		assertEquals(0, panel.getScroll());
		// Scrolling by 100 clamps to 45. With true, the smooth value matches at once, with no
		// render.
		panel.scroll(100, true);
		assertEquals(List.of(45.0, 45.0), List.of(panel.getScroll(), panel.getSmoothScroll()));
	}

	@Test
	void theKeyboardFocusedChildIsKeptInView() {
		ScrollPanel panel = openScrollPanel();
		// The fourth button spans 75 to 95, so it is in view only at scroll 95 - 50 = 45.
		Gui.run("render 0 0", "key TAB", "key TAB", "key TAB", "key TAB");
		BentoElement last = panel.getChildren().get(3);
		assertTrue(last.isFocused());
		assertEquals(45, panel.getScroll());
		// Three steps back reach the first button, which needs scroll 0.
		Gui.run("key TAB shift", "key TAB shift", "key TAB shift");
		assertEquals(0, panel.getScroll());

		// A focus taken by the mouse does not scroll.
		Gui.run("render 0 0", "press 5 40", "release 5 40");
		assertTrue(panel.getChildren().get(1).isFocused());
		assertEquals(0, panel.getScroll());
	}

	@Test
	void paragraph() {
		Paragraph paragraph = Paragraph.builder().dimensions(60, 20).text(text("aaaa bbbb cccc dddd eeee")).build();
		Gui.open(paragraph);
		// 3 lines of 10 characters overflow 20 px; the scrollbar's room then wraps 7 a line.
		List<String> frame = Gui.run("render 0 0");
		assertTrue(paragraph.isOverflowing());
		assertEquals(List.of("text \"aaaa\" 0 0 ffffffff", "text \"bbbb\" 0 10 ffffffff", "text \"cccc\" 0 20 ffffffff",
				"text \"dddd\" 0 30 ffffffff", "text \"eeee\" 0 40 ffffffff"), frame.subList(0, 5));
		assertEquals(49 - 20, paragraph.getMaxScroll());

		// One wheel step gives 12.5, as in a scroll panel.
		Gui.run("wheel 5 5 -1");
		assertEquals(12.5, paragraph.getScroll());
		Gui.run("press 57 5", "drag 57 8", "release 57 8");
		// A 3 px drag adds exactly 3.
		assertEquals(15.5, paragraph.getScroll());
		Gui.run("wheel 5 5 -5");
		// Five steps would pass 29, so the scroll clamps to the maximum.
		assertEquals(29, paragraph.getScroll());

		// At 32 px the handle fills the track, so a drag scrolls one to one.
		Paragraph short32 = Paragraph.builder().dimensions(60, 32).text(text("aaaa bbbb cccc dddd eeee ffff gggg")).build();
		Gui.open(short32);
		Gui.run("render 0 0", "press 57 5", "drag 57 8", "release 57 8");
		assertEquals(3, short32.getScroll());

		Paragraph fitted = Paragraph.builder().width(60).text(text("aaaa bbbb cccc dddd eeee")).fitToContentHeight().build();
		Gui.open(fitted);
		Gui.run("render 0 0");
		// Three lines, 10 px apart, give 29, just as five give 49. No overflow means no scrollbar
		// room, so the text still wraps at 10 characters.
		assertEquals(29, fitted.getHeight());
		assertFalse(fitted.isOverflowing());
	}
}
