/*
 * Opens a label with custom render operations and toggle, checkbox and slider elements with preset
 * render operations, then compares one frame's text and sprite lines. The same frame also shows
 * that custom operations run in the order given.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.bento_gui.client.elements.NumberSlider;
import dev.calbenex.bento_gui.client.elements.ToggleButton;
import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_gui.client.util.ValueFormatters;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RenderOperationsTest {
	@Test
	void renderOperations() {
		List<Integer> order = new ArrayList<>();
		// Both lambdas only record their number; the list checked later shows the order they ran
		// in.
		Label custom = Label.builder().renderOperations((self, render) -> order.add(1), (self, render) -> order.add(2)).build();
		ToggleButton value = ToggleButton.builder().text(text("Opt")).renderOperations(RenderOperations.VALUE_RENDER).build();
		ToggleButton split = ToggleButton.builder().text(text("Opt")).renderOperations(RenderOperations.SPLIT_TEXT_VALUE_RENDER).build();
		ToggleButton checkbox = ToggleButton.ofCheckbox().text(text("Agree")).valueFormatter(ValueFormatters.BOOLEAN_YES_NO)
				.renderOperations(RenderOperations.CHECKBOX_VALUE_RENDER).build();
		NumberSlider slider = NumberSlider.builder().width(108).value(0.5).renderOperations(RenderOperations.SLIDER_HANDLE_RENDER).build();
		Gui.open(custom, value, split, checkbox, slider);

		// Elements are 25 px apart. "OFF" centres at (150 - 18) / 2 = 66. The split form puts the
		// label at 4 and the value at 150 - 4 - 18 = 128. The slider handle at value 0.5 sits at
		// (108 - 8) × 0.5 = 50.
		assertEquals(List.of("text \"OFF\" 66 31 ffffffff", "text \"OFF\" 128 56 ffffffff", "text \"Opt\" 4 56 ffffffff",
				"text \"Unchecked (No)\" 24 81 ffffffff", "sprite minecraft:widget/slider_handle 50 100 8 20"), Gui.run("render 300 200"));
		assertEquals(List.of(1, 2), order);
		checkbox.setValue(true);
		// Index 3 is the checkbox text; its formatter now reports the true value.
		assertEquals("text \"Checked (Yes)\" 24 81 ffffffff", Gui.run("render 300 200").get(3));
	}
}
