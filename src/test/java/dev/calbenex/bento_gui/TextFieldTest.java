/*
 * Tests TextField: editing with keys, selection and the clipboard; length and input rules;
 * word-wise cursor moves; horizontal scrolling by whole characters; and each typed preset. The
 * shared check helper sets good text, bad text and a value, and asserts the parsed value and the
 * invalid colour. Characters are 6 px wide and text starts 4 px in.
 */
package dev.calbenex.bento_gui;

import static dev.calbenex.bento_gui.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.elements.TextField;
import dev.calbenex.bento_util.Color;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TextFieldTest {
	/**
	 * The colour the assertions expect for text that does not parse.
	 */
	private static final Color RED = Color.ofRgb(0xFF5555);

	@Test
	void textFieldEditing() {
		List<String> changes = new ArrayList<>();
		TextField<String> field = TextField.ofString().placeholder(text("Name")).onChange(f -> changes.add(f.getText())).build();
		Gui.open(field);
		// While the field is empty, the placeholder is drawn in grey at the text's start.
		assertTrue(Gui.run("render 300 200").contains("text \"Name\" 4 6 ff808080"));

		// After typing, the cursor is at 11. LEFT brings it to 10, and two shift LEFTs select 8 to
		// 10, "rl".
		Gui.run("press 5 5", "release 5 5", "type hello world", "key LEFT", "key LEFT shift", "key LEFT shift");
		assertEquals("rl", field.getSelectedText());
		// ctrl shift RIGHT selects "hello", and ctrl X cuts it. The paste at END then appends it
		// after " world".
		Gui.run("key HOME", "key RIGHT ctrl shift", "key X ctrl", "key END", "key V ctrl");
		assertEquals(" worldhello", field.getText());
		// ctrl BACKSPACE removes the whole word "worldhello" before the cursor.
		Gui.run("key BACKSPACE ctrl");
		assertEquals(" ", field.getText());
		// Typing replaces the selected " ". The text is then copied, deleted and pasted back.
		Gui.run("key A ctrl", "type abcdefghij", "key A ctrl", "key C ctrl", "key DELETE", "key V ctrl");
		assertEquals("abcdefghij", field.getText());

		// Click and drag select from the nearest character boundaries.
		Gui.run("press 16 5", "drag 34 5", "release 34 5");
		assertEquals("cde", field.getSelectedText());
		assertTrue(Gui.run("render 300 200").contains("highlight 16 3 34 17"));
		// Building sets the text once; then every accepted change is reported.
		assertEquals(List.of("", "h", "he"), changes.subList(0, 3));
		// One call at build, 11 typed characters and the cut put the paste at index 13, followed
		// by the ctrl BACKSPACE result.
		assertEquals(List.of(" worldhello", " "), changes.subList(13, 15));
	}

	@Test
	void writeTruncatesToTheMaxLengthAndKeepsTheInputRules() {
		TextField<Integer> field = TextField.ofInteger().maxLength(5).text("123").build();
		Gui.open(field);
		// "a" is refused by the integer rules. "4567" is cut to "45" at the 5-character limit.
		Gui.run("press 5 5", "release 5 5", "key END", "type a", "type 4567");
		assertEquals("12345", field.getText());
		assertEquals(5, field.getCursor());
		field.setMaxLength(3);
		// Lowering the limit trims the text and pulls the cursor back to its end.
		assertEquals(List.of("123", 3), List.of(field.getText(), field.getCursor()));

		field.setText("-");
		// A lone "-" is not an integer, so the value is null and the text turns red.
		assertNull(field.getValue());
		assertEquals(RED, field.getTextColor());
		field.setText("42");
		assertEquals(Color.ofRgb(0xE0E0E0), field.getTextColor());
		field.setEditable(false);
		Gui.run("type 1", "key BACKSPACE");
		// A field that is not editable ignores typing and deletion, and its text turns grey.
		assertEquals(List.of("42", Color.ofRgb(0x707070)), List.of(field.getText(), field.getTextColor()));
	}

	@Test
	void cursorMovesCollapseSelectionsAndStopAtWordBoundaries() {
		TextField<String> field = TextField.ofString().text("ab  cd").build();
		Gui.open(field);
		Gui.run("press 5 5", "release 5 5", "key HOME", "key RIGHT ctrl");
		// ctrl RIGHT from 0 stops at the end of "ab". The next ctrl RIGHT skips the spaces and
		// "cd" to reach 6.
		assertEquals(2, field.getCursor());
		Gui.run("key RIGHT ctrl");
		assertEquals(6, field.getCursor());
		Gui.run("key LEFT ctrl");
		// ctrl LEFT stops at the start of "cd".
		assertEquals(4, field.getCursor());

		field.setCursor(1, false);
		field.setCursor(5, true);
		Gui.run("key LEFT");
		// LEFT with a selection from 1 to 5 collapses it to its start and does not move further.
		assertEquals(List.of(1, 1), List.of(field.getCursor(), field.getSelectionMax()));
		field.setCursor(5, true);
		Gui.run("key RIGHT");
		// RIGHT collapses to the end instead.
		assertEquals(List.of(5, 5), List.of(field.getCursor(), field.getSelectionMin()));
	}

	@Test
	void theViewScrollsByWholeCharactersToTheCursor() {
		// 62 px inside the padding: 10 characters.
		TextField<String> field = TextField.ofString().width(70).build();
		Gui.open(field);
		field.setText("abcdefghijklmno");
		// The cursor ends at 15, so showing 10 characters takes first index 15 - 10 = 5.
		assertEquals(5, field.getFirstCharacterIndex());
		assertTrue(Gui.run("render 300 200").contains("text \"fghijklmno\" 4 6 ffe0e0e0"));
		field.setCursor(3, false);
		// A cursor left of the view pulls the first index to the cursor.
		assertEquals(3, field.getFirstCharacterIndex());
		field.setCursor(14, false);
		// Cursor 14 needs first index 14 - 10 = 4, the smallest move that keeps it in view.
		assertEquals(4, field.getFirstCharacterIndex());
	}

	@Test
	void textFieldPresets() {
		check(TextField.ofString(), "hi", "hi", null);
		check(TextField.ofChar(), "x", 'x', "");
		check(TextField.ofByte(), "-12", (byte) -12, "128");
		check(TextField.ofShort(), "300", (short) 300, "40000");
		check(TextField.ofInteger(), "42", 42, "-");
		check(TextField.ofLong(), "5000000000", 5000000000L, "");
		check(TextField.ofFloat(), "1.5", 1.5f, "1.2.3");
		check(TextField.ofDouble(), "-2.25", -2.25, ".");
		check(TextField.ofBigInteger(), "123456789012345678901234567890", new BigInteger("123456789012345678901234567890"), "-");
		check(TextField.ofBigDecimal(), "1.50", new BigDecimal("1.50"), "1.2.3");
		check(TextField.ofColor(), "#FF8800", Color.ofRgb(0xFF8800), "#FF88");
		// Eight hex digits may omit "#". Seven are rejected.
		check(TextField.ofAlphaColor(), "80FF8800", new Color(0x80FF8800), "#FF8800F");
		check(TextField.ofIdentifier(), "bento_gui:a/b", Identifier.fromNamespaceAndPath("bento_gui", "a/b"), "a:b:c");
		check(TextField.ofItem(), "minecraft:diamond", BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace("diamond")).orElseThrow(), "minecraft:pig");
		// A name with no namespace is looked up as a minecraft one.
		check(TextField.ofBlock(), "stone", BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace("stone")).orElseThrow(), "minecraft:diamond");
		check(TextField.ofEntity(), "minecraft:pig", BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.withDefaultNamespace("pig")).orElseThrow(), "minecraft:stone");
		check(TextField.ofBlockPos(), "1, -2, 3", new BlockPos(1, -2, 3), "1, 2");
		check(TextField.ofChunkPos(), "4 5", new ChunkPos(4, 5), "4 5 6");
		// Commas without spaces are accepted, and a lone "." is not a number.
		check(TextField.ofVec3d(), "1.5,2,3", new Vec3(1.5, 2, 3), "1, 2, .");
		check(TextField.ofVec3i(), "1 2 3", new Vec3i(1, 2, 3), "1 2 3 4");
		check(TextField.ofVec2f(), "0.5, -1", new Vec2(0.5f, -1), "-");

		TextField<Color> color = TextField.ofColor().text("#FF8800").build();
		TextField<?> item = TextField.ofItem().text("minecraft:stone").build();
		TextField<?> block = TextField.ofBlock().text("minecraft:oak_planks").build();
		TextField<?> badItem = TextField.ofItem().text("minecraft:nothing").build();
		Gui.open(color, item, block, badItem);
		List<String> frame = Gui.run("render 300 200");
		assertTrue(frame.contains("fill 133 3 147 17 ffff8800"));
		assertTrue(frame.contains("item minecraft:stone 132 27 16"));
		assertTrue(frame.contains("item minecraft:oak_planks 132 52 16"));
		// The colour field shows a filled swatch and each registry field shows an icon at x 132.
		// The unknown item shows no icon, so only two item lines appear.
		assertEquals(2, frame.stream().filter(line -> line.startsWith("item")).count());
	}

	/**
	 * Good text gives the value and bad text none, in the invalid colour; the value set gives
	 * itself back.
	 */
	private static <T> void check(TextField.Builder<?, T> preset, String good, T value, String bad) {
		// A fresh field from the preset, so no earlier text carries over.
		TextField<T> field = preset.build();
		field.setText(good);
		assertEquals(value, field.getValue(), good);
		if (bad != null) {
			field.setText(bad);
			// Bad text stays as typed; only the value is lost.
			assertEquals(bad, field.getText());
			assertNull(field.getValue(), bad);
			assertEquals(RED, field.getTextColor());
		}
		field.setValue(value);
		// setValue writes matching text, so reading the value gives it back. The text is the
		// failure message.
		assertEquals(value, field.getValue(), field.getText());
	}

	@Test
	void hexColoursAndVectorsParseOnlyWhole() {
		TextField<Color> color = TextField.ofAlphaColor().build();
		for (String good : List.of("ff8800", "#FF8800", "#80ff8800")) {
			color.setText(good);
			// Eight digits carry alpha; six become Color.ofRgb of the digits.
			assertEquals(good.length() > 7 ? new Color(0x80FF8800) : Color.ofRgb(0xFF8800), color.getValue(), good);
		}
		// Empty text, a bare "#", and 5 or 7 digits are all rejected.
		for (String bad : List.of("", "#", "FF880", "FF88000", "#FF88000")) {
			color.setText(bad);
			assertNull(color.getValue(), bad);
		}

		TextField<BlockPos> pos = TextField.ofBlockPos().build();
		// Commas, spaces or both may separate the numbers, and spaces around them are ignored.
		for (String good : List.of("1, 2, 3", "1 2 3", "1,2,3", " 1 ,2  3 ")) {
			pos.setText(good);
			assertEquals(new BlockPos(1, 2, 3), pos.getValue(), good);
		}
		// Wrong counts, a lone "-" and "1-2" are rejected.
		for (String bad : List.of("", "1, 2", "1, 2, 3, 4", "1, -, 3", "1-2, 3, 4")) {
			pos.setText(bad);
			assertNull(pos.getValue(), bad);
		}
	}
}
