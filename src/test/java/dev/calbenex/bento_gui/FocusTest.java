/*
 * Tests tooltips, narration and keyboard focus through Gui events. Hovered tooltips appear at the
 * mouse once their delay has passed, while a focused element's tooltip is placed under it and is
 * narrated ahead of the hovered one. TAB order follows the navigation order set on elements,
 * visits a nested panel's buttons in place of the panel, and wraps around. Mouse focus does not
 * highlight an element; keyboard focus does.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.elements.BentoElement;
import dev.calbenex.bento_gui.client.elements.Button;
import dev.calbenex.bento_gui.client.elements.Panel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Tooltip;

import org.junit.jupiter.api.Test;

class FocusTest {
	private static List<String> tooltips(List<String> lines) {
		// Keeps only the tooltip lines from a frame's output.
		return lines.stream().filter(line -> line.startsWith("tooltip")).toList();
	}

	@Test
	void tooltipsAndNarration() throws InterruptedException {
		Button first = Button.builder().text(text("A")).tooltip(Tooltip.create(text("first"))).build();
		// Only the second button has a delay, 200 ms, so the first button's tooltip shows on the
		// first hovered frame.
		Button second = Button.builder().text(text("B")).tooltip(Tooltip.create(text("second"))).tooltipDelay(Duration.ofMillis(200)).build();
		Gui.open(first, second);
		assertEquals(List.of("tooltip \"first\" 5 5"), tooltips(Gui.run("render 5 5")));
		// The second button is hovered, but its 200 ms have not yet passed; the 250 ms sleep below
		// covers them.
		assertEquals(List.of(), tooltips(Gui.run("render 5 30")));
		Thread.sleep(250);
		assertEquals(List.of("tooltip \"second\" 5 30"), tooltips(Gui.run("render 5 30")));
		// Narration reports the hovered element's tooltip.
		assertEquals(List.of("narrate \"second\""), Gui.run("narrate"));

		// The focused element's tooltip shows below it, and it is narrated before the hovered one.
		Gui.run("key TAB");
		// TAB focuses the first button, and its tooltip appears at (0, 20), the bottom-left corner
		// of the 20-pixel button.
		assertEquals(List.of("tooltip \"first\" 0 20", "tooltip \"second\" 5 30"), tooltips(Gui.run("render 5 30")));
		assertEquals(List.of("narrate \"first\""), Gui.run("narrate"));
		// With no focus and the mouse outside every element, narration records nothing.
		Gui.MC.screen.setFocused(null);
		Gui.run("render 300 200");
		assertEquals(List.of(), Gui.run("narrate"));
	}

	@Test
	void keyboardNavigation() {
		List<String> focus = new ArrayList<>();
		Button a = button("a", focus);
		Button b = button("b", focus);
		Button c = button("c", focus);
		Button last = button("last", focus);
		// 150 x 45 fits two 20-pixel buttons with a 5-pixel gap.
		Panel nested = Panel.builder().dimensions(150, 45).build();
		nested.addChild(b);
		nested.addChild(c);
		// Order -1 puts this button ahead of the others, so the first TAB focuses it even though
		// it was added last.
		last.setNavigationOrder(-1);
		Gui.open(a, nested, last);

		// Each move records the old button losing focus before the new one gains it; the fifth TAB
		// wraps from c back to last.
		Gui.run("key TAB", "key TAB", "key TAB", "key TAB", "key TAB");
		assertEquals(List.of("Button(last) on", "Button(last) off", "Button(a) on", "Button(a) off", "Button(b) on",
				"Button(b) off", "Button(c) on", "Button(c) off", "Button(last) on"), focus);
		// Shift-TAB steps back from last to the button before it, c.
		Gui.run("key TAB shift");
		assertTrue(c.isFocused());

		// Keyboard focus highlights the element; a focus taken by the mouse does not.
		assertTrue(Gui.run("render 300 200").contains("sprite minecraft:widget/button_highlighted 0 50 150 20"));
		// A mouse press focuses a, but the frame after it shows the plain sprite.
		Gui.run("press 5 5", "release 5 5");
		assertTrue(a.isFocused());
		assertTrue(Gui.run("render 300 200").contains("sprite minecraft:widget/button 0 0 150 20"));
	}

	private static Button button(String name, List<String> focus) {
		// The builder's name shows up in the element's string form, as in "Button(a)".
		return Button.builder().name(name).onFocusChanged(el -> focus.add(el + (el.isFocused() ? " on" : " off"))).build();
	}
}
