package dev.calbenex.bento_gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.elements.TextArea;
import dev.calbenex.bento_gui.client.elements.TextArea.CursorPos;
import dev.calbenex.bento_gui.client.elements.TextArea.StringView;

import java.util.List;

import org.junit.jupiter.api.Test;

class TextAreaTest {
	/**
	 * 10 characters a line inside the padding, and room for 18 px of text.
	 */
	private static TextArea openTextArea() {
		TextArea area = TextArea.builder().dimensions(70, 30).build();
		Gui.open(area);
		Gui.run("render 300 200", "press 5 5", "release 5 5");
		return area;
	}

	@Test
	void textArea() {
		TextArea area = openTextArea();
		Gui.run("type hello big world", "key ENTER", "type x", "render 300 200");
		assertEquals(List.of(new StringView(0, 9), new StringView(10, 15), new StringView(16, 17)), area.getLines());
		assertEquals(List.of(2, 1), List.of(area.getRow(), area.getColumn()));
		// The scroll follows the cursor to the third line: 3 lines of 10 px and 12 px of padding in 30 px.
		assertEquals(12, area.getScroll());

		Gui.run("key UP");
		assertEquals(11, area.getCursor());
		Gui.run("key END");
		assertEquals(15, area.getCursor());
		Gui.run("key HOME", "key UP", "key UP");
		assertEquals(0, area.getCursor());
		Gui.run("key DOWN", "key DOWN", "key DOWN");
		assertEquals(17, area.getCursor());

		// Dragging from row 0, column 2 to row 1, column 3 highlights both rows, past the wrapped
		// space; the view glides 2 px down to show the second row whole.
		area.setScroll(0, true);
		List<String> frame = Gui.run("press 16 11", "drag 22 21", "release 22 21", "render 300 200");
		assertEquals(List.of(2, 13), List.of(area.getSelectionMin(), area.getSelectionMax()));
		assertTrue(frame.containsAll(List.of("highlight 16 4 62 14", "highlight 4 14 22 24")), frame::toString);
		assertTrue(frame.contains("sprite minecraft:widget/scroller 64 0 6 32"));
	}

	@Test
	void cursorPositionsAcrossWrappedAndNewlineSplitLines() {
		TextArea area = openTextArea();
		area.setText("ab\ncdefghijklmnop\n");
		Gui.run("render 300 200");
		// Four lines overflow, so the scrollbar leaves 9 characters a line.
		assertEquals(List.of(new StringView(0, 2), new StringView(3, 12), new StringView(12, 17), new StringView(18, 18)), area.getLines());
		assertEquals(new CursorPos(0, 2), area.getCursorPos(2));
		assertEquals(new CursorPos(1, 0), area.getCursorPos(3));
		assertEquals(new CursorPos(1, 9), area.getCursorPos(12));
		assertEquals(new CursorPos(2, 1), area.getCursorPos(13));
		assertEquals(new CursorPos(3, 0), area.getCursorPos(18));
	}
}
