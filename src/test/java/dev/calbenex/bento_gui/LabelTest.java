/*
 * Builds four labels (centred, cut, sliding and tipped), opens them through Gui and checks the
 * text lines one render returns, then focus and clicks. Each label is 25 px below the one before
 * it, and each character is 6 px wide.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.elements.Label;

import java.util.List;

import net.minecraft.client.gui.components.Tooltip;

import org.junit.jupiter.api.Test;

class LabelTest {
	@Test
	void label() {
		Label centred = Gui.label("abc");
		Label cut = Label.builder().dimensions(60, 20).text(text("abcdefghijklmnop")).build();
		Label sliding = Label.ofSliding().dimensions(60, 20).text(text("abcdefghijklmnop")).build();
		Label tipped = Label.builder().text(text("tip")).tooltip(Tooltip.create(text("hint"))).alignment(1, 1).build();
		Gui.open(centred, cut, sliding, tipped);

		List<String> frame = Gui.run("render 300 200");
		// "abc" is 18 px wide and sits at (150 - 18) / 2 = 66, so a default label is 150 px wide.
		// Its y is 6, which is 0 + (20 - 8) / 2.
		assertTrue(frame.contains("text \"abc\" 66 6 ffffffff"));
		// 42 px of text are kept, to leave room for the ellipsis.
		assertTrue(frame.contains("text \"abcdefg...\" 0 31 ffffffff"));
		// Alignment (1, 1) sets "tip" right and bottom in the fourth label, which starts at y 75:
		// x is 150 - 18 = 132 and y is 75 + 20 - 8 = 87.
		assertTrue(frame.contains("text \"tip\" 132 87 ffffffff"));
		// The overlong text slides whole, between its start and its end at the right edge.
		String slid = frame.stream().filter(line -> line.startsWith("text \"abcdefghijklmnop\"")).findFirst().orElseThrow();
		int x = Integer.parseInt(slid.split(" ")[2]);
		assertTrue(x <= 0 && x >= 60 - 96, slid);

		Gui.run("key TAB");
		assertTrue(tipped.isFocused());
		assertFalse(centred.isFocused());
		// A press and release on a label gives no output at all.
		assertEquals(List.of(), Gui.run("press 5 5", "release 5 5"));
	}

	@Test
	void shortTextDoesNotSlide() {
		Gui.open(Label.ofSliding().text(text("abc")).build());
		// Text that fits comes out just like a plain centred label, and it is the only line of the
		// frame.
		assertEquals(List.of("text \"abc\" 66 6 ffffffff"), Gui.run("render 300 200"));
	}
}
