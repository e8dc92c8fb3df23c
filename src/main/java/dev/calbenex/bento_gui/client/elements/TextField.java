package dev.calbenex.bento_gui.client.elements;

import com.google.common.primitives.Doubles;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.mojang.blaze3d.platform.InputConstants;

import dev.calbenex.bento_gui.client.elements.interfaces.ValueElement;
import dev.calbenex.bento_gui.client.util.DrawUtils;
import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_util.Color;
import dev.calbenex.bento_util.Utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * An editable and scrollable text field, which may be a single {@link #isCharacter character} and/or hold a value,
 * which is {@link #valueParser parsed} from its text on the fly.
 * <p>
 * See the preset constructors for options.
 *
 * @see Builder
 */
@Environment(EnvType.CLIENT)
public class TextField<T> extends BentoElement implements ValueElement<T> {
	/** The unformatted text of this field. Will be an empty string if this field does not yet have text. */
	protected String text = "";
	/** The maximum number of characters that this field can hold. */
	protected int maxLength;

	/** The color to render the text of this field in when it is {@link #isValidText() valid} and {@link #editable}. */
	protected Color editableColor;
	/** The color to render the text of this field in when it is not {@link #editable}. */
	protected Color uneditableColor;
	/** The color to render the text of this field in when it is not {@link #isValidText() valid}. */
	protected Color invalidColor;

	/** The placeholder text of this field, which does not act as "real" text. */
	protected Component placeholder;

	/** If this field is a single character, whose text is replaced on every write. */
	protected boolean isCharacter;
	/** If this field can be modified. */
	protected boolean editable = true;

	/** The index where the selection of this field is anchored. */
	protected int selectionStart = 0;
	/** The index of the cursor, the moving end of the selection of this field. */
	protected int selectionEnd = 0;
	/** The index of the first character of this field that is rendered. */
	protected int firstCharacterIndex = 0;
	/** The last time when this field was {@link #focused} or its cursor was moved. */
	protected long lastSwitchFocusTime = Util.getMillis();

	/**
	 * Called after every accepted text change, including setText, setValue, setMaxLength
	 * truncation and the initial text applied while building.
	 */
	private Consumer<TextField<T>> onChange;
	/** A function to parse this field's text into its {@link #getValue() value}. */
	protected Function<String, T> valueParser;
	/** A function to parse this field's {@link #getValue() value} into its {@link #getText() text}. */
	protected Function<T, String> valueStringifier;
	/** A predicate test the validity of an input text. Invalid input texts cannot be appended to this element. */
	protected Predicate<String> inputPredicate;
	/** A predicate test the validity of this field's text. Invalid field texts are considered to not have a value. */
	protected Predicate<String> validationPredicate;

	/**
	 * Input patterns are tested with String.matches against the whole candidate text, so each must
	 * also accept every partial text met while typing, such as "" or "-" for INTEGER_REGEX. Such
	 * partial texts are then caught by the validation predicate and drawn in the invalid color.
	 */
	public static final String CHAR_REGEX = ".?";
	public static final String INTEGER_REGEX = "-?[0-9]*";
	public static final String DECIMAL_REGEX = "-?[0-9.]*";
	public static final String IDENTIFIER_REGEX = "[a-z0-9_.:/-]*";
	public static final String COLOR_REGEX = "#?[a-fA-F\\d]{0,6}";
	public static final String ALPHA_COLOR_REGEX = "#?[a-fA-F\\d]{0,8}";
	public static final String INTEGER_VECTOR_REGEX = "[0-9-, ]*";
	public static final String DECIMAL_VECTOR_REGEX = "[0-9-, .]*";

	//region Constructors
	protected TextField() {}

	// Builder
	public static <T> Builder<?, T> builder() { return new Builder(); }

	// Presets
	public static Builder<?, String> ofString() {
		return TextField.<String>builder()
				.valueParser(s -> s)
				.valueStringifier(v -> v);
	}

	/**
	 * Only a single character is valid, and character() makes each write replace the whole text;
	 * CHAR_REGEX lets through at most one character, so a longer paste is rejected outright.
	 */
	public static Builder<?, Character> ofChar() {
		return TextField.<Character>builder()
				.valueParser(s -> s.charAt(0))
				.inputPredicate(s -> s.matches(CHAR_REGEX))
				.validationPredicate(s -> s.length() == 1)
				.character();
	}

	public static Builder<?, Byte> ofByte() {
		return TextField.<Byte>builder()
				.valueParser(Utils::tryParseByte)
				.inputPredicate(s -> s.matches(INTEGER_REGEX))
				.validationPredicate(s -> Utils.tryParseByte(s) != null);
	}

	public static Builder<?, Short> ofShort() {
		return TextField.<Short>builder()
				.valueParser(Utils::tryParseShort)
				.inputPredicate(s -> s.matches(INTEGER_REGEX))
				.validationPredicate(s -> Utils.tryParseShort(s) != null);
	}

	public static Builder<?, Integer> ofInteger() {
		return TextField.<Integer>builder()
				.valueParser(Ints::tryParse)
				.inputPredicate(s -> s.matches(INTEGER_REGEX))
				.validationPredicate(s -> Ints.tryParse(s) != null);
	}

	public static Builder<?, Long> ofLong() {
		return TextField.<Long>builder()
				.valueParser(Longs::tryParse)
				.inputPredicate(s -> s.matches(INTEGER_REGEX))
				.validationPredicate(s -> Longs.tryParse(s) != null);
	}

	public static Builder<?, Float> ofFloat() {
		return TextField.<Float>builder()
				.valueParser(Floats::tryParse)
				.inputPredicate(s -> s.matches(DECIMAL_REGEX))
				.validationPredicate(s -> Floats.tryParse(s) != null);
	}

	public static Builder<?, Double> ofDouble() {
		return TextField.<Double>builder()
				.valueParser(Doubles::tryParse)
				.inputPredicate(s -> s.matches(DECIMAL_REGEX))
				.validationPredicate(s -> Doubles.tryParse(s) != null);
	}

	public static Builder<?, BigInteger> ofBigInteger() {
		return TextField.<BigInteger>builder()
				.valueParser(Utils::tryParseBigInteger)
				.inputPredicate(s -> s.matches(INTEGER_REGEX))
				.validationPredicate(s -> Utils.tryParseBigInteger(s) != null);
	}

	public static Builder<?, BigDecimal> ofBigDecimal() {
		return TextField.<BigDecimal>builder()
				.valueParser(Utils::tryParseBigDecimal)
				.inputPredicate(s -> s.matches(DECIMAL_REGEX))
				.validationPredicate(s -> Utils.tryParseBigDecimal(s) != null);
	}

	public static Builder<?, Color> ofColor() {
		return TextField.<Color>builder()
				.valueParser(Color::tryParseHexCode)
				.valueStringifier(v -> v.asHexCode(false))
				.inputPredicate(s -> s.matches(COLOR_REGEX))
				.validationPredicate(Color::isValidHexCode)
				.padding(4, 24, 4, 4)
				.renderOperations(RenderOperations.TEXT_FIELD_BG_RENDER, RenderOperations.TEXT_FIELD_TEXT_RENDER, RenderOperations.TEXT_FIELD_COLOR_RENDER);
	}

	/**
	 * Keeps the parser, validation, padding and render operations of ofColor. It only widens input
	 * to eight hex digits and stringifies with alpha.
	 */
	public static Builder<?, Color> ofAlphaColor() {
		return TextField.ofColor()
				.valueStringifier(v -> v.asHexCode(true))
				.inputPredicate(s -> s.matches(ALPHA_COLOR_REGEX));
	}

	public static Builder<?, Identifier> ofIdentifier() {
		return TextField.<Identifier>builder()
				.valueParser(Identifier::tryParse)
				.inputPredicate(s -> s.matches(IDENTIFIER_REGEX))
				.validationPredicate(s -> Identifier.tryParse(s) != null);
	}

	public static Builder<?, Item> ofItem() {
		return TextField.<Item>builder()
				.valueParser(s -> BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(s)).orElse(null))
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(IDENTIFIER_REGEX))
				.validationPredicate(s -> BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(s)).isPresent())
				.padding(4, 24, 4, 4)
				.renderOperations(RenderOperations.TEXT_FIELD_BG_RENDER, RenderOperations.TEXT_FIELD_TEXT_RENDER, RenderOperations.TEXT_FIELD_ITEM_RENDER);
	}

	public static Builder<?, Block> ofBlock() {
		return TextField.<Block>builder()
				.valueParser(s -> BuiltInRegistries.BLOCK.getOptional(Identifier.tryParse(s)).orElse(null))
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(IDENTIFIER_REGEX))
				.validationPredicate(s -> BuiltInRegistries.BLOCK.getOptional(Identifier.tryParse(s)).isPresent())
				.padding(4, 24, 4, 4)
				.renderOperations(RenderOperations.TEXT_FIELD_BG_RENDER, RenderOperations.TEXT_FIELD_TEXT_RENDER, RenderOperations.TEXT_FIELD_BLOCK_RENDER);
	}

	public static Builder<?, EntityType<?>> ofEntity() {
		return TextField.<EntityType<?>>builder()
				.valueParser(s -> BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(s)).orElse(null))
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(IDENTIFIER_REGEX))
				.validationPredicate(s -> BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(s)).isPresent());
	}

	public static Builder<?, BlockPos> ofBlockPos() {
		return TextField.<BlockPos>builder()
				.valueParser(Utils::tryParseBlockPos)
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(INTEGER_VECTOR_REGEX))
				.validationPredicate(s -> Utils.tryParseBlockPos(s) != null);
	}

	public static Builder<?, ChunkPos> ofChunkPos() {
		return TextField.<ChunkPos>builder()
				.valueParser(Utils::tryParseChunkPos)
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(INTEGER_VECTOR_REGEX))
				.validationPredicate(s -> Utils.tryParseChunkPos(s) != null);
	}

	public static Builder<?, Vec3> ofVec3d() {
		return TextField.<Vec3>builder()
				.valueParser(Utils::tryParseVec3d)
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(DECIMAL_VECTOR_REGEX))
				.validationPredicate(s -> Utils.tryParseVec3d(s) != null);
	}

	public static Builder<?, Vec3i> ofVec3i() {
		return TextField.<Vec3i>builder()
				.valueParser(Utils::tryParseVec3i)
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(INTEGER_VECTOR_REGEX))
				.validationPredicate(s -> Utils.tryParseVec3i(s) != null);
	}

	public static Builder<?, Vec2> ofVec2f() {
		return TextField.<Vec2>builder()
				.valueParser(Utils::tryParseVec2f)
				.valueStringifier(Utils::stringify)
				.inputPredicate(s -> s.matches(DECIMAL_VECTOR_REGEX))
				.validationPredicate(s -> Utils.tryParseVec2f(s) != null);
	}
	//endregion

	//region Builder
	@SuppressWarnings({"unchecked", "UnusedReturnValue"})
	public static class Builder<S extends Builder<S, T>, T> extends BentoElement.Builder<S> {
		protected String text = "";
		protected T value;
		protected int maxLength = 0;

		protected Color editableColor = Color.ofRgb(0xE0E0E0);
		protected Color uneditableColor = Color.ofRgb(0x707070);
		protected Color invalidColor = Color.ofFormatting(ChatFormatting.RED);
		protected Component placeholder = Component.empty();

		protected boolean isCharacter = false;

		protected Consumer<TextField<T>> onChange;
		protected Function<String, T> valueParser;
		// Presets that set no stringifier, such as the number and identifier fields, rely on this
		// default for setValue.
		protected Function<T, String> valueStringifier = Object::toString;
		protected Predicate<String> inputPredicate;
		protected Predicate<String> validationPredicate;

		protected Builder() {
			this.padding(4);
			this.renderOperations(List.of(RenderOperations.TEXT_FIELD_BG_RENDER, RenderOperations.TEXT_FIELD_TEXT_RENDER));
		}

		// text and value each clear the other, so the last call wins. A null value falls back to
		// the text.
		public S text(String text) {
			this.text = text;
			this.value = null;
			return this.self();
		}

		public S value(T value) {
			this.value = value;
			this.text = "";
			return this.self();
		}

		/** Sets the {@link TextField#maxLength}. */
		public S maxLength(int length) {
			this.maxLength = length;
			return this.self();
		}

		/** Sets the {@link TextField#editableColor}. */
		public S editableColor(Color color) {
			this.editableColor = color;
			return this.self();
		}

		/** Sets the {@link TextField#uneditableColor}. */
		public S uneditableColor(Color color) {
			this.uneditableColor = color;
			return this.self();
		}

		/** Sets the {@link TextField#invalidColor}. */
		public S invalidColor(Color color) {
			this.invalidColor = color;
			return this.self();
		}

		/** Sets the {@link TextField#placeholder}. */
		public S placeholder(Component placeholder) {
			this.placeholder = placeholder;
			return this.self();
		}

		/** Sets the {@link #isCharacter}. */
		public S character() {
			this.isCharacter = true;
			return this.self();
		}

		public S onChange(Consumer<TextField<T>> onChange) {
			this.onChange = onChange;
			return this.self();
		}

		public S valueParser(Function<String, T> valueParser) {
			this.valueParser = valueParser;
			return this.self();
		}

		public S valueStringifier(Function<T, String> valueStringifier) {
			this.valueStringifier = valueStringifier;
			return this.self();
		}

		public S inputPredicate(Predicate<String> inputPredicate) {
			this.inputPredicate = inputPredicate;
			return this.self();
		}

		public S validationPredicate(Predicate<String> validationPredicate) {
			this.validationPredicate = validationPredicate;
			return this.self();
		}

		protected TextField<T> prebuild(TextField<T> textField) {
			textField = (TextField<T>) super.prebuild(textField);

			// Max length and both predicates are applied before the initial text below, because
			// setText truncates to the limit and tests the input predicate.
			textField.setMaxLength(this.maxLength);

			textField.setEditableColor(this.editableColor);
			textField.setUneditableColor(this.uneditableColor);
			textField.setInvalidColor(this.invalidColor);
			textField.setPlaceholder(this.placeholder);

			// Set before the initial text, so onChange is already invoked once during build.
			textField.setOnChange(this.onChange);

			textField.valueParser = this.valueParser;
			textField.valueStringifier = this.valueStringifier;

			textField.setInputPredicate(this.inputPredicate);
			textField.setValidationPredicate(this.validationPredicate);

			if (this.value == null) {
				textField.setText(this.text);
			} else {
				textField.setValue(this.value);
			}

			// setText and setValue leave the cursor at the end; moving it back to 0 scrolls the
			// view to the start of the initial text.
			textField.setCursorToStart(false);

			textField.isCharacter = this.isCharacter;

			return textField;
		}

		@Override
		public TextField<T> build() {
			return prebuild(new TextField<T>());
		}
	}
	//endregion

	//region Value
	/**
	 * The value of this field, parsed from its {@link #text}, or {@code null} if said value could not be parsed.
	 * Will also be {@code null} if this field has no {@link #valueParser}.
	 *
	 * @return the value of this field being currently interpreted in the {@link #text text box},
	 * of this field's valid and/or parseable {@link #text}
	 */
	@Override
	@Nullable
	public T getValue() {
		// The parser runs only on text that passes validation; a parser that returns null still
		// yields null.
		return valueParser != null && isValidText() ? valueParser.apply(text) : null;
	}

	@Override
	public void setValue(T value) {
		// Goes through setText, so a stringified value that fails the input predicate is dropped
		// silently and a longer one is truncated.
		this.setText(valueStringifier.apply(value));
	}

	/**
	 * The text of this field as a literal component.
	 *
	 * @return the formatted value of this field
	 */
	@Override
	public Component getFormattedValue() {
		// Returns the raw text even when it is invalid.
		return Component.literal(this.text);
	}
	//endregion

	//region Text Getters & Setters
	/**
	 * The text being currently interpreted in this text box.
	 *
	 * @return the text of this field
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * Sets the regular text of this text box to the given text if it passes the {@link #inputPredicate}
	 * and keeps it within the {@link #maxLength}. The cursor will then be placed at the end of the text.
	 * <p>
	 * Use {@link #setValue(Object)} to set the value of this text field.
	 *
	 * @param text the text to be interpreted in this text box
	 * @see #setValue(Object)
	 */
	public void setText(String text) {
		// Rejected text leaves the text, cursor and selection unchanged and fires no onChange.
		// Unlike write, this ignores editable.
		if (this.testInputPredicate(text)) {
			if (this.isOverMaxLength(text)) {
				text = text.substring(0, this.maxLength);
			}

			this.text = text;
			// Every text change is followed by a setCursor call, which re-clamps
			// firstCharacterIndex; substring(firstCharacterIndex) elsewhere depends on that.
			this.setCursorToEnd(false);
			this.onChange();
		}
	}
	//endregion

	//region Options & Toggles
	/**
	 * The maximum number of characters that this text box can hold, or 0 if there is no limit.
	 *
	 * @return the maximum number of characters of this text box
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * Set the maximum number of characters that this text box can hold,
	 * and truncates active text to fit. If the value is <= 0, there is no limit.
	 *
	 * @param maxLength the maximum number of characters that this text box can hold
	 */
	public void setMaxLength(int maxLength) {
		// Negative limits are stored as 0, which means no limit.
		this.maxLength = Math.max(0, maxLength);

		if (this.isOverMaxLength(this.text)) {
			// Reached only with a positive limit, so the parameter equals this.maxLength here.
			// Example: limit 3 on "hello" gives "hel" and moves a cursor at 5 to 3.
			this.text = this.text.substring(0, maxLength);
			this.setCursor(Math.min(this.getCursor(), maxLength), false);
			this.onChange();
		}
	}

	protected boolean isOverMaxLength(String string) {
		// A limit of 0 never counts as exceeded.
		return this.maxLength > 0 && string.length() > this.maxLength;
	}

	//endregion

	//region Color getters & setters
	/**
	 * The color to render the text of this field in when it is {@link #isValidText() valid} and {@link #editable}.
	 *
	 * @return the editable color of this field
	 */
	public Color getEditableColor() {
		return this.editableColor;
	}

	/**
	 * Sets the {@link #editableColor} to the given color.
	 *
	 * @param color the color to render the text of this field in when it is valid and editable
	 */
	public void setEditableColor(Color color) {
		this.editableColor = color;
	}

	/**
	 * The color to render the text of this field in when it is not {@link #editable}.
	 *
	 * @return the uneditable color of this field
	 */
	public Color getUneditableColor() {
		return this.uneditableColor;
	}

	/**
	 * Sets the {@link #uneditableColor} to the given color.
	 *
	 * @param color the color to render the text of this field in when it is not editable
	 */
	public void setUneditableColor(Color color) {
		this.uneditableColor = color;
	}

	/**
	 * The color to render the text of this field in when it is not {@link #isValidText() valid}.
	 *
	 * @return the invalid color of this field
	 */
	public Color getInvalidColor() {
		return this.invalidColor;
	}

	/**
	 * Sets the {@link #invalidColor} to the given color.
	 *
	 * @param color the color to render the text of this field in when it is not valid
	 */
	public void setInvalidColor(Color color) {
		this.invalidColor = color;
	}

	/**
	 * The current color of the text of this field.
	 *
	 * @return the current text color of this field
	 */
	public Color getTextColor() {
		// Uneditable wins over invalid, so an uneditable invalid text uses the uneditable color.
		if (!this.editable) return this.uneditableColor;
		if (!this.isValidText()) return this.invalidColor;
		return this.editableColor;
	}
	//endregion

	//region Placeholder getters & setters
	/**
	 * The placeholder text of this field, which does not act as "real" text.
	 *
	 * @return the placeholder text of this field
	 */
	public Component getPlaceholder() {
		return this.placeholder;
	}

	/**
	 * Sets this field's placeholder text to the given text, which does not act as "real" text.
	 *
	 * @param placeholder the text this field should use as a placeholder
	 */
	public void setPlaceholder(Component placeholder) {
		this.placeholder = placeholder;
	}
	//endregion

	//region Misc getters & setters
	protected final void onChange() {
		if (this.onChange != null) this.onChange.accept(this);
	}

	public void setOnChange(Consumer<TextField<T>> onChange) {
		this.onChange = onChange;
	}

	/**
	 * Sets the {@link #inputPredicate} to the given predicate, which controls whether or not certain texts
	 * successfully pass validity checks and can be inserted into this field.
	 *
	 * @param inputPredicate the predicate to test whether is text is valid for this field
	 */
	public void setInputPredicate(Predicate<String> inputPredicate) {
		this.inputPredicate = inputPredicate;
	}

	protected boolean testInputPredicate(String string) {
		// A null predicate accepts every text.
		return this.inputPredicate == null || this.inputPredicate.test(string);
	}

	/**
	 * Sets the {@link #validationPredicate} to the given predicate, which controls if the {@link #text}
	 * of this field is considered to have a valid and parseable value, if the field has a {@link #valueParser},
	 * and be {@link #isValidText() valid} in general.
	 *
	 * @param validationPredicate the predicate to test whether the text of this field has a valid value
	 */
	public void setValidationPredicate(Predicate<String> validationPredicate) {
		this.validationPredicate = validationPredicate;
	}

	protected boolean testValidationPredicate(String string) {
		// A null predicate makes every text valid.
		return this.validationPredicate == null || this.validationPredicate.test(string);
	}

	/**
	 * If the {@link #text} of this field passes the {@link #validationPredicate}.
	 *
	 * @return if the text of this field is valid
	 */
	public boolean isValidText() {
		return this.testValidationPredicate(this.text);
	}

	//endregion

	@Override
	public void setFocused(boolean focused) {
		super.setFocused(focused);
		// Only gaining focus resets the timestamp; losing focus leaves it.
		if (focused) this.lastSwitchFocusTime = Util.getMillis();
	}

	/**
	 * If {@code false}, the text of this field cannot be modified. Defaults to {@code true}.
	 *
	 * @return if this field can be modified
	 */
	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * Sets {@link #editable}, which determines whether or not the {@link #text} of this field can be modified.
	 * Defaults to {@code true}.
	 *
	 * @param editable if this field can be modified
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * The position of the cursor of this field.
	 *
	 * @return the zero-indexed position of the cursor of this field
	 */
	public int getCursor() {
		return this.selectionEnd;
	}

	/**
	 * Sets the position of the cursor of this field. Will be clamped to the range between the start
	 * and the end of the {@link #text}.
	 *
	 * @param position the zero-indexed position for the cursor, which will be clamped to the text
	 * @param select   whether to extend the selection from its {@link #selectionStart} instead of collapsing it
	 */
	public void setCursor(int position, boolean select) {
		// Clamped so the selection indices always stay within the text.
		position = Math.clamp(position, 0, this.text.length());

		this.selectionEnd = position;
		// Without select the anchor follows, collapsing any selection.
		if (!select) this.selectionStart = position;
		this.updateFirstCharacterIndex();

		// Every cursor move resets the timestamp, even when the position does not change.
		this.lastSwitchFocusTime = Util.getMillis();
	}

	public void setCursorToStart(boolean select) {
		this.setCursor(0, select);
	}

	public void setCursorToEnd(boolean select) {
		this.setCursor(this.text.length(), select);
	}

	/**
	 * Moves the {@link #getCursor() cursor} of this field. Without selecting, an active selection is collapsed
	 * to its start or end depending on the direction of the offset.
	 *
	 * @param offset the relative offset to move the cursor by, which will be clamped to the text
	 * @param select whether to extend the selection from its {@link #selectionStart} instead of collapsing it
	 */
	public void moveCursor(int offset, boolean select) {
		// Without select, an active selection collapses to its left or right edge rather than
		// moving past it. Example: selection 2..5 and Left gives cursor 2, while no selection at 4
		// and Left gives 3. An offset of 0 without select does nothing.
		if (select) {
			this.setCursor(this.getCursor() + offset, true);
		} else if (offset < 0) {
			if (this.isSelectionActive()) offset = 0;
			this.setCursor(this.getSelectionMin() + offset, false);
		} else if (offset > 0) {
			if (this.isSelectionActive()) offset = 0;
			this.setCursor(this.getSelectionMax() + offset, false);
		}
	}

	/**
	 * The index of the text character closest to the beginning of this field's {@link #text},
	 * which is either be the {@link #selectionStart} or {@link #selectionEnd}.
	 *
	 * @return the zero-indexed character position of the beginning of the selection
	 * @see #getSelectionMax()
	 */
	public int getSelectionMin() {
		return Math.min(this.selectionStart, this.selectionEnd);
	}

	/**
	 * The index of the text character closest to the end of this field's {@link #text},
	 * which is either be the {@link #selectionStart} or {@link #selectionEnd}.
	 *
	 * @return the zero-indexed character position of the end of the selection
	 * @see #getSelectionMin()
	 */
	public int getSelectionMax() {
		return Math.max(this.selectionStart, this.selectionEnd);
	}

	/**
	 * The text that is currently selected within this field.
	 *
	 * @return the currently selected text
	 */
	public String getSelectedText() {
		// Empty when there is no selection.
		return this.text.substring(this.getSelectionMin(), this.getSelectionMax());
	}

	/**
	 * If the {@link #selectionStart} and {@link #selectionEnd} differ, and the {@link #getSelectedText() selected text}
	 * is non-empty.
	 *
	 * @return if a selection is currently active in this field
	 */
	public boolean isSelectionActive() {
		return this.selectionStart != this.selectionEnd;
	}

	/**
	 * The index of the first character of this field's {@link #text} that is rendered.
	 *
	 * @return the index of the first rendered character
	 */
	public int getFirstCharacterIndex() {
		return this.firstCharacterIndex;
	}

	protected void updateFirstCharacterIndex() {
		// Clamped first because the text may have shrunk since the last call.
		this.firstCharacterIndex = Math.clamp(this.firstCharacterIndex, 0, this.text.length());
		int cursor = this.getCursor();
		// The visible window is the longest run from firstCharacterIndex that fits the inner
		// width.
		String visibleText = DrawUtils.textRenderer.plainSubstrByWidth(this.text.substring(this.firstCharacterIndex), this.getInnerWidth());
		int lastCharacterIndex = this.firstCharacterIndex + visibleText.length();

		// Scrolls by whole characters only as far as needed. Example: first 0, ten visible
		// characters, cursor 13 gives first 3. A cursor at or before first becomes the new first.
		if (cursor > lastCharacterIndex) this.firstCharacterIndex += (cursor - lastCharacterIndex);
		else if (cursor <= this.firstCharacterIndex) this.firstCharacterIndex -= (this.firstCharacterIndex - cursor);
		this.firstCharacterIndex = Math.clamp(this.firstCharacterIndex, 0, this.text.length());
	}

	public long getLastSwitchFocusTime() {
		return this.lastSwitchFocusTime;
	}

	/**
	 * Inserts the given text into this field at the selection range locations, given that the newly constructed
	 * {@link #text String} {@link #testInputPredicate(String) passes} the {@link #inputPredicate}.
	 * The result is truncated to the {@link #maxLength}.
	 * <p>
	 * Only inserts into the field if {@link #editable}. If {@link #isCharacter}, overrides previous text.
	 *
	 * @param text the text to be inserted into this field at the selection range locations
	 */
	protected void write(String text) {
		if (!this.editable) return;

		// Character fields replace the whole text and ignore the selection and maxLength.
		if (this.isCharacter) {
			if (this.testInputPredicate(text)) {
				this.text = text;
				this.setCursorToEnd(false);
				this.onChange();
			}

			return;
		}

		int selectionMin = this.getSelectionMin();
		// The typed text replaces the selected range, or is inserted at the cursor when nothing is
		// selected.
		String newText = new StringBuilder(this.text).replace(selectionMin, this.getSelectionMax(), text).toString();

		if (this.testInputPredicate(newText)) {
			// The predicate sees the untruncated text; truncation happens only after it passes.
			this.text = this.isOverMaxLength(newText) ? newText.substring(0, this.maxLength) : newText;

			// Stepping to the insertion point first scrolls back if it lay before the first
			// rendered character. The second call then scrolls forward only as far as the end of
			// the inserted text. That end is clamped to the text, so with limit 5, "abc" and
			// pasting "xyz" at 3 the text is "abcxy" and the cursor is 5 rather than 6.
			this.setCursor(selectionMin, false);
			this.setCursor(selectionMin + text.length(), false);
			this.onChange();
		}
	}

	/**
	 * Erases a character relative to the {@link #getCursor() cursor} or all text within the selection range depending
	 * on if there is an active selection. The cursor will be offset by the given value
	 * and the text between then will be deleted.
	 * <p>
	 * Only erases from the field if {@link #editable} and not {@link #isCharacter}.
	 *
	 * @param offset     the relative offset to move the cursor by, which will be clamped to the end of the text
	 * @param eraseWords if possible, erase whole words as determined by {@link #getWordBoundary(int)}, at a time
	 */
	protected void erase(int offset, boolean eraseWords) {
		if (!this.editable || this.isCharacter) return;

		// An active selection is erased as a whole and the offset is ignored.
		if (this.isSelectionActive()) {
			this.write("");
		} else if (eraseWords) {
			// Extends the selection to the word boundary so write("") deletes the span between the
			// anchor and that boundary.
			this.selectionEnd = this.getWordBoundary(offset);
			this.write("");
			// If the input predicate rejected the deletion, write left the extended selection in
			// place; collapsing it here undoes that.
			this.selectionEnd = this.selectionStart;
		} else {
			// Offset and direction come from moveCursor with select, clamped at the text edges.
			this.moveCursor(offset, true);
			this.write("");
			this.selectionEnd = this.selectionStart;
		}
	}

	/**
	 * The position of the nearest word boundary from the current {@link #getCursor() cursor} position,
	 * searching forward for a positive offset and backward for a negative one.
	 *
	 * @param offset the direction in which to search for the word boundary
	 * @return the position of the word boundary, or the cursor position if the offset is {@code 0}
	 * or the cursor is already at the end of the text in that direction
	 */
	protected int getWordBoundary(int offset) {
		int i = this.getCursor();

		// Forward stops at the end of a word, where a non-space is followed by a space or the text
		// ends. In "ab  cd", 0 goes to 2 and 2 goes to 6. It always advances at least one
		// character.
		if (offset > 0 && i < this.text.length()) { // Forward
			for (i++; i < this.text.length() && (this.text.charAt(i - 1) == ' ' || this.text.charAt(i) != ' '); i++) {}
		} else if (offset < 0 && i > 0) { // Backward
			// Backward stops at the start of a word, where a space precedes a non-space or the
			// text begins. In "ab  cd", 6 goes to 4.
			for (i--; i > 0 && (this.text.charAt(i) == ' ' || this.text.charAt(i - 1) != ' '); i--) {}
		}

		return i;
	}

	//region Mouse input
	@Override
	protected void onClick(double mouseX, double mouseY) {
		boolean select = InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), GLFW.GLFW_KEY_LEFT_SHIFT)
				|| InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), GLFW.GLFW_KEY_RIGHT_SHIFT);
		this.selectFromMouse(mouseX, select);
	}

	@Override
	protected void onDrag(double mouseX, double mouseY, double deltaX, double deltaY) {
		this.selectFromMouse(mouseX, true);
	}

	private void selectFromMouse(double mouseX, boolean select) {
		// Pixel offset from the left edge of the text area.
		int x = (int) Math.floor(mouseX) - this.getInnerLeft();

		String visibleText = DrawUtils.textRenderer.plainSubstrByWidth(this.text.substring(this.firstCharacterIndex), this.getInnerWidth());
		// Counts how many visible characters fit left of the click, then converts that count back
		// to a text index.
		int index = DrawUtils.textRenderer.plainSubstrByWidth(visibleText, x).length() + this.firstCharacterIndex;
		if (index < this.text.length()) {
			int width = DrawUtils.textRenderer.width(this.text.substring(this.firstCharacterIndex, index));
			int charWidth = DrawUtils.textRenderer.width(String.valueOf(this.text.charAt(index))) / 2;
			// Round to the nearer side of the clicked character
			if (x > width + charWidth) index++;
		}

		this.setCursor(index, select);
	}
	//endregion

	@Override
	public boolean keyPressed(KeyEvent keyInput) {
		// These shortcuts are checked before the plain key switch.
		if (!this.focused) return false;

		// Anchor at 0 and cursor at the end, so the whole text is selected.
		if (keyInput.isSelectAll()) { // Select All
			this.setCursorToStart(false);
			this.setCursorToEnd(true);
			return true;
		} else if (keyInput.isCopy()) { // Copy
			Minecraft.getInstance().keyboardHandler.setClipboard(this.getSelectedText());
			return true;
		} else if (keyInput.isPaste()) { // Paste
			// Goes through write, so the clipboard is rejected whole if the result fails the input
			// predicate. It is also cut to maxLength and replaces the text in a character field.
			this.write(Minecraft.getInstance().keyboardHandler.getClipboard());
			return true;
		} else if (keyInput.isCut()) { // Cut
			// The clipboard is set even when the field is uneditable; write then leaves the text
			// untouched.
			Minecraft.getInstance().keyboardHandler.setClipboard(this.getSelectedText());
			this.write("");
			return true;
		} else {
			switch (keyInput.key()) {
				case GLFW.GLFW_KEY_BACKSPACE -> { // Backspace
					this.erase(-1, keyInput.hasControlDown());
					return true;
				}
				case GLFW.GLFW_KEY_DELETE -> { // Delete
					this.erase(1, keyInput.hasControlDown());
					return true;
				}
				case GLFW.GLFW_KEY_RIGHT -> { // Right
					if (keyInput.hasControlDown()) {
						// Shift extends the selection to the boundary instead of collapsing it.
						this.setCursor(this.getWordBoundary(1), keyInput.hasShiftDown());
					} else {
						this.moveCursor(1, keyInput.hasShiftDown());
					}
					return true;
				}
				case GLFW.GLFW_KEY_LEFT -> { // Left
					if (keyInput.hasControlDown()) {
						this.setCursor(this.getWordBoundary(-1), keyInput.hasShiftDown());
					} else {
						this.moveCursor(-1, keyInput.hasShiftDown());
					}
					return true;
				}
				case GLFW.GLFW_KEY_HOME -> { // Home
					this.setCursorToStart(keyInput.hasShiftDown());
					return true;
				}
				case GLFW.GLFW_KEY_END -> { // End
					this.setCursorToEnd(keyInput.hasShiftDown());
					return true;
				}
			}
		}
		return false;
	}

	public boolean charTyped(CharacterEvent input) {
		// Gated by enabled rather than focused, unlike keyPressed.
		if (this.enabled && input.isAllowedChatCharacter()) {
			this.write(input.codepointAsString());
			return true;
		}
		return false;
	}

	@Override
	public void playDownSound(SoundManager soundManager) {
		// do not play a sound
	}
}
