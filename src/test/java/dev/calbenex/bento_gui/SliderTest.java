/*
 * Drives two NumberSliders with mouse and keys and checks their values, formatted labels, sound
 * and onChange calls. It then records how the handle glides toward a new value over successive
 * renders.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.elements.NumberSlider;
import dev.calbenex.bento_gui.client.util.ValueFormatters;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SliderTest {
	@Test
	void slider() {
		List<Number> changes = new ArrayList<>();
		// Range 70 to 110, starting at 80. Each change records the new value.
		NumberSlider fov = NumberSlider.builder().text(text("FOV")).width(108).range(70, 110).value(80)
				.valueFormatter(ValueFormatters.NUMBER_MINECRAFT_FOV).onChange(slider -> changes.add(slider.getValue())).build();
		NumberSlider percent = NumberSlider.builder().width(108).valueFormatter(ValueFormatters.NUMBER_PERCENT).build();
		Gui.open(fov, percent);

		// The track's middle is 4 + 100 / 2 px from the left edge.
		assertEquals(List.of(), Gui.run("press 54 5"));
		assertTrue(Gui.run("render 54 5").contains("text \"FOV: 90\" 33 6 ffffffff"));
		// Dragging past the left edge clamps to 70. The click sound plays only on release.
		assertEquals(List.of("sound minecraft:ui.button.click"), Gui.run("drag -20 5", "release -20 5"));
		// The formatter shows 70 as "Normal". The 11 characters, 66 px, centre at (108 - 66) / 2 =
		// 21.
		assertTrue(Gui.run("render 54 5").contains("text \"FOV: Normal\" 21 6 ffffffff"));
		// onChange fired once for the press and once for the drag.
		assertEquals(List.of(90.0, 70.0), changes);

		Gui.run("press 54 30", "release 54 30");
		// A click at the middle of the second slider gives 0.5. "50%" centres at (108 - 18) / 2 =
		// 45.
		assertTrue(Gui.run("render 54 30").contains("text \"50%\" 45 31 ffffffff"));

		// The arrow keys move the handle only once Enter has grabbed it.
		Gui.run("key TAB", "key RIGHT");
		assertEquals(2, changes.size());
		Gui.run("key ENTER", "key RIGHT");
		// One key step moves 40 / 100 = 0.4, one pixel of the 100 px track.
		assertEquals(70.4, changes.getLast().doubleValue(), 1e-9);
		Gui.run("key LEFT", "key LEFT");
		// The second LEFT would go below 70, so the value stays at 70.
		assertEquals(70.0, fov.getValue());
	}

	@Test
	void theHandleGlidesAndSnapsWithinAPixel() {
		NumberSlider slider = NumberSlider.builder().width(108).build();
		Gui.open(slider);
		Gui.run("render 0 100");
		// The handle's target is the track's end, 108 - 8 = 100.
		slider.setValue(1);
		List<Integer> handles = new ArrayList<>();
		for (int i = 0; i < 15; i++) {
			String handle = Gui.run("render 0 100").stream().filter(line -> line.contains("slider_handle")).findFirst().orElseThrow();
			handles.add(Integer.parseInt(handle.split(" ")[2]));
		}
		// A third of the way each frame, until less than 1 / 100 is left.
		assertEquals(List.of(33, 55, 70, 80, 86, 91, 94, 96, 97, 98, 99, 99, 100, 100, 100), handles);
	}
}
