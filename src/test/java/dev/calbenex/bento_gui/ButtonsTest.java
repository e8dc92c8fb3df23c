/*
 * Tests the button family through Gui: open places elements in a root panel that stacks them 5
 * pixels apart, and run feeds mouse, key and render events, returning the recorded sprite, text
 * and sound lines. With 20-pixel buttons, the second element starts at y 25. The tests cover
 * sprites by state, mouse and keyboard presses, callbacks fired at build, the shared formatters,
 * and how cycle buttons and radio groups handle out-of-range indices and unknown values.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.ValueFormatter;
import dev.calbenex.bento_gui.client.elements.Button;
import dev.calbenex.bento_gui.client.elements.CycleButton;
import dev.calbenex.bento_gui.client.elements.NumberSlider;
import dev.calbenex.bento_gui.client.elements.RadioGroup;
import dev.calbenex.bento_gui.client.elements.ToggleButton;
import dev.calbenex.bento_gui.client.util.ValueFormatters;
import dev.calbenex.bento_util.Color;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

import org.junit.jupiter.api.Test;

class ButtonsTest {
	/**
	 * Each accepted press records one click sound, so counting these lines counts the presses.
	 */
	private static final String CLICK = "sound minecraft:ui.button.click";

	@Test
	void button() {
		List<Button> presses = new ArrayList<>();
		Button button = Button.builder().text(text("Go")).onPress(presses::add).build();
		Gui.open(button);
		// The point (200, 100) lies outside the 150 x 20 button, so the plain sprite is drawn; at
		// (5, 5) it is hovered and highlighted.
		assertTrue(Gui.run("render 200 100").contains("sprite minecraft:widget/button 0 0 150 20"));
		assertTrue(Gui.run("render 5 5").contains("sprite minecraft:widget/button_highlighted 0 0 150 20"));

		assertEquals(List.of(CLICK), Gui.run("press 5 5", "release 5 5"));
		// TAB only moves focus and makes no sound; ENTER and SPACE each press the focused button,
		// giving two clicks.
		assertEquals(List.of(CLICK, CLICK), Gui.run("key TAB", "key ENTER", "key SPACE"));
		// The callback receives the pressed button itself, once for each of the three presses.
		assertEquals(List.of(button, button, button), presses);

		button.setEnabled(false);
		// A disabled button ignores both the mouse and the keyboard: no sound and no callback.
		assertEquals(List.of(), Gui.run("press 5 5", "release 5 5", "key ENTER"));
		assertEquals(3, presses.size());
		assertTrue(Gui.run("render 5 5").contains("sprite minecraft:widget/button_disabled 0 0 150 20"));
	}

	@Test
	void toggleButtonAndCheckbox() {
		List<Boolean> values = new ArrayList<>();
		ToggleButton toggle = ToggleButton.builder().text(text("Sound")).colorCoded()
				.onPress(button -> values.add(((ToggleButton) button).getValue())).build();
		ToggleButton checkbox = ToggleButton.ofCheckbox().text(text("Agree")).value(true).build();
		Gui.open(toggle, checkbox);
		// Building fires onPress once with the initial value.
		assertEquals(List.of(false), values);
		// At (300, 200) nothing is hovered. Labels are centred, so the shorter "Sound: ON" later
		// starts 3 pixels to the right, at 48.
		List<String> frame = Gui.run("render 300 200");
		assertTrue(frame.contains("text \"Sound: OFF\" 45 6 ffff5555"), frame::toString);
		// The checkbox starts at 20 + 5 = 25, and its label sits 24 pixels in, to the right of the
		// 20-pixel box.
		assertTrue(frame.contains("sprite minecraft:widget/checkbox_selected 0 25 20 20"));
		assertTrue(frame.contains("text \"Agree\" 24 31 ffffffff"));

		// One click on each: the toggle turns on and reports true, and the checkbox turns off but
		// has no callback to report it.
		Gui.run("press 5 5", "release 5 5", "press 5 30", "release 5 30");
		assertEquals(List.of(false, true), values);
		frame = Gui.run("render 5 30");
		assertTrue(frame.contains("text \"Sound: ON\" 48 6 ff55ff55"));
		// The checkbox is now off and hovered at (5, 30), so the unselected highlighted sprite is
		// drawn.
		assertTrue(frame.contains("sprite minecraft:widget/checkbox_highlighted 0 25 20 20"));

		// The press handler fired while building already sees the formatter and colours.
		List<String> built = new ArrayList<>();
		ToggleButton.builder().colorCoded().onPress(button -> built.add(((ToggleButton) button).getFormattedValue().getString()
				+ " " + ((ToggleButton) button).getTextColor())).build();
		assertEquals(List.of("OFF " + Color.ofFormatting(ChatFormatting.RED)), built);
	}

	@Test
	void valueFormattersLabelsAndRounding() {
		ToggleButton toggle = ToggleButton.builder().build();
		List<ValueFormatter<Boolean>> formatters = List.of(ValueFormatters.BOOLEAN_MINECRAFT_ON_OFF, ValueFormatters.BOOLEAN_ON_OFF,
				ValueFormatters.BOOLEAN_YES_NO, ValueFormatters.BOOLEAN_TRUE_FALSE, ValueFormatters.BOOLEAN_ENABLED_DISABLED);
		List<String> labels = new ArrayList<>();
		for (ValueFormatter<Boolean> formatter : formatters) {
			toggle.setValueFormatter(formatter);
			for (boolean value : new boolean[] {true, false}) {
				toggle.setValue(value);
				labels.add(toggle.getFormattedValue().getString());
			}
		}
		assertEquals(List.of("ON", "OFF", "On", "Off", "Yes", "No", "True", "False", "Enabled", "Disabled"), labels);
		// After null, false shows as "OFF", the same label the BOOLEAN_MINECRAFT_ON_OFF formatter
		// gives.
		toggle.setValueFormatter(null);
		assertEquals("OFF", toggle.getFormattedValue().getString());

		// A range of 0 to 200 holds every case value below, so none is clamped before formatting.
		NumberSlider slider = NumberSlider.builder().range(0, 200).build();
		// Each case is formatter, value, expected text. 0.125 gives "0.12" and 2.5 gives "2", so
		// midpoints are not rounded up; 70.9 still counts as "Normal".
		Object[][] cases = {
				{ValueFormatters.NUMBER_TWO_DECIMAL, 0.125, "0.12"}, {ValueFormatters.NUMBER_NO_DECIMAL, 2.5, "2"},
				{ValueFormatters.NUMBER_PERCENT, 0.25, "25%"}, {ValueFormatters.NUMBER_MINECRAFT_FOV, 70.9, "Normal"},
				{ValueFormatters.NUMBER_MINECRAFT_FOV, 110, "Quake Pro"}, {ValueFormatters.NUMBER_MINECRAFT_FOV, 90.5, "90"},
				{ValueFormatters.NUMBER_MINECRAFT_BRIGHTNESS, 0, "Moody"}, {ValueFormatters.NUMBER_MINECRAFT_BRIGHTNESS, 50, "Default"},
				{ValueFormatters.NUMBER_MINECRAFT_BRIGHTNESS, 100, "Bright"}, {ValueFormatters.NUMBER_MINECRAFT_BRIGHTNESS, 75.2, "75"}};
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			ValueFormatter<Number> formatter = (ValueFormatter<Number>) c[0];
			slider.setValueFormatter(formatter);
			slider.setValue((Number) c[1]);
			assertEquals(c[2], slider.getFormattedValue().getString());
		}
	}

	@Test
	void cycleButton() {
		List<Object> values = new ArrayList<>();
		// index(1) comes before the options are added, yet the button starts on "Green", and
		// building reports that value once.
		CycleButton<String> cycle = CycleButton.<String>builder().text(text("Colour")).index(1)
				.addOption(text("Red"), "red").addOption(text("Green"), "green").addOption(text("Blue"), "blue")
				.onPress(button -> values.add(((CycleButton<?>) button).getValue())).build();
		Gui.open(cycle);
		assertEquals(List.of("green"), values);
		assertTrue(Gui.run("render 300 200").contains("text \"Colour: Green\" 36 6 ffffffff"));

		// Two clicks move to "Blue" and then wrap to "Red".
		Gui.run("press 5 5", "release 5 5", "press 5 5", "release 5 5");
		assertEquals(List.of("green", "blue", "red"), values);

		// Indices 3 and -1 and the unknown value "purple" are ignored without firing, which leaves
		// three recorded values.
		cycle.setIndex(3);
		cycle.setIndex(-1);
		cycle.setValue("purple");
		assertEquals(3, values.size());
		// Setting a known value moves the index to its position and fires the callback.
		cycle.setValue("blue");
		assertEquals(2, cycle.getIndex());
		cycle.setIndex(1);
		assertEquals(List.of("green", "blue", "red", "blue", "green"), values);
	}

	@Test
	void radioGroup() {
		List<String> selected = new ArrayList<>();
		// A height of 70 holds three 20-pixel options at y 0, 25 and 50.
		RadioGroup<String> group = RadioGroup.<String>builder().height(70).onSelect(radio -> selected.add(radio.getValue()))
				.addOption(text("Small"), "small").addOption(text("Medium"), "medium").addOption(text("Large"), "large").build();
		Gui.open(group);
		// Building fires no onSelect, and the first option starts on.
		assertEquals(List.of(), selected);
		assertEquals(List.of(true, false, false), states(group));

		// A press at y 30 lands on the second option, which spans 25 to 45.
		Gui.run("render 0 0", "press 5 30", "release 5 30");
		assertEquals(List.of("medium"), selected);
		assertEquals(List.of(false, true, false), states(group));

		// setValue switches the options and fires onSelect.
		group.setValue("large");
		assertEquals(List.of("medium", "large"), selected);
		assertEquals(List.of(false, false, true), states(group));

		// A click on the option that is on keeps it on.
		Gui.run("press 5 55", "release 5 55");
		assertEquals(List.of(false, false, true), states(group));
		// Together, the click on the option that is already on and the out-of-range setIndex(3)
		// add exactly one more "large".
		group.setIndex(3);
		assertEquals(List.of("medium", "large", "large"), selected);
	}

	private static List<Boolean> states(RadioGroup<String> group) {
		// Each child of the group is a ToggleButton, and its value shows whether that option is
		// on.
		return group.getChildren().stream().map(option -> ((ToggleButton) option).getValue()).toList();
	}
}
