/*
 * Builds a screen that stacks one of each element into a scroll list inside a root panel, and
 * prints every callback to standard output. init creates the root and the list, passes each
 * element through add, which also attaches a focus printer, and registers only the root with the
 * screen. Elements appear in the list in the order they are added. Some builders fire their
 * callback while building, so a few lines print as soon as the screen opens.
 */
package com.example;

import dev.calbenex.bento_gui.client.elements.BentoElement;
import dev.calbenex.bento_gui.client.elements.Button;
import dev.calbenex.bento_gui.client.elements.CycleButton;
import dev.calbenex.bento_gui.client.elements.Image;
import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.bento_gui.client.elements.ModelRenderer;
import dev.calbenex.bento_gui.client.elements.NumberSlider;
import dev.calbenex.bento_gui.client.elements.Panel;
import dev.calbenex.bento_gui.client.elements.Paragraph;
import dev.calbenex.bento_gui.client.elements.RadioGroup;
import dev.calbenex.bento_gui.client.elements.ScrollPanel;
import dev.calbenex.bento_gui.client.elements.TextArea;
import dev.calbenex.bento_gui.client.elements.TextField;
import dev.calbenex.bento_gui.client.elements.ToggleButton;
import dev.calbenex.bento_gui.client.util.ValueFormatters;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * One of each element in a scrolling list; every callback prints what changed.
 */
public class ExampleScreen extends Screen {
	public ExampleScreen() {
		super(Component.literal("Example"));
	}

	@Override
	protected void init() {
		// The root panel is sized from the game window, and its 10 pixels of padding keep the list
		// off the screen edges.
		Panel root = Panel.ofRoot(minecraft.getWindow()).padding(10).build();
		ScrollPanel list = ScrollPanel.builder().name("List").dimensions(true, true).build();
		root.addChild(list);

		add(list, Label.builder().text(Component.literal("Bento GUI example"))
				.tooltip(Tooltip.create(Component.literal("A label with a tooltip"))).build());
		add(list, Label.ofSliding().text(Component.literal("A sliding label whose text is far too long for its box")).build());
		add(list, Paragraph.builder().text(Component.literal("A paragraph wraps its text into lines and scrolls when they do not fit."))
				.height(30).build());
		add(list, Button.builder().text(Component.literal("Button")).onPress(button -> print("pressed " + button)).build());
		// The press callback receives the element as a general button, so it is cast back to read
		// the boolean. Building fires it once, which prints "toggle false" when the screen opens.
		add(list, ToggleButton.builder().text(Component.literal("Toggle")).colorCoded().valueFormatter(ValueFormatters.BOOLEAN_YES_NO)
				.onPress(button -> print("toggle " + ((ToggleButton) button).getValue())).build());
		add(list, ToggleButton.ofCheckbox().text(Component.literal("Checkbox"))
				.onPress(button -> print("checkbox " + ((ToggleButton) button).getValue())).build());
		// The cycle button also fires on build, so the value of its starting option is printed at
		// once.
		add(list, CycleButton.<String>builder().text(Component.literal("Colour"))
				.addOption(Component.literal("Red"), "red").addOption(Component.literal("Green"), "green")
				.onPress(button -> print("cycle " + ((CycleButton<?>) button).getValue())).build());
		// A height of 70 fits three 20-pixel options with 5-pixel gaps. Building fires no
		// onSelect, and the first option starts on.
		add(list, RadioGroup.<String>builder().height(70)
				.addOption(Component.literal("Small"), "small").addOption(Component.literal("Medium"), "medium")
				.addOption(Component.literal("Large"), "large").onSelect(group -> print("radio " + group.getValue())).build());
		// The value 90 lies inside 70 to 110, so it is kept unchanged; the width of 108 leaves a
		// 100-pixel handle track.
		add(list, NumberSlider.builder().text(Component.literal("FOV")).width(108).range(70, 110).value(90)
				.valueFormatter(ValueFormatters.NUMBER_MINECRAFT_FOV).onChange(slider -> print("slider " + slider.getValue())).build());
		// A text field reports its parsed value, or null while the text does not parse; printValue
		// prints both cases.
		add(list, TextField.ofString().placeholder(Component.literal("Text")).onChange(printValue("text")).build());
		add(list, TextField.ofInteger().text("42").onChange(printValue("integer")).build());
		add(list, TextField.ofColor().text("#FF8800").onChange(printValue("color")).build());
		add(list, TextField.ofBlockPos().text("1, 2, 3").onChange(printValue("block pos")).build());
		add(list, TextField.ofItem().text("minecraft:stone").onChange(printValue("item")).build());
		add(list, TextArea.builder().height(40).onChange(printValue("text area")).build());
		add(list, Image.builder().width(32).tooltip(Tooltip.create(Component.literal("An image"))).build());
		// orElseThrow makes init fail if the registry has no diamond item.
		add(list, ModelRenderer.ofItem().model(BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace("diamond")).orElseThrow()).build());
		add(list, ModelRenderer.ofEntity().model(BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.withDefaultNamespace("pig")).orElseThrow()).build());
		// The menu panel goes into the list as a single element, so add attaches the focus printer
		// to the panel and not to its label.
		Panel menu = Panel.ofMenu().name("Menu").height(30).padding(5).build();
		menu.addChild(Label.builder().text(Component.literal("In a menu panel")).build());
		add(list, menu);

		// Only the root is registered, and its children are reached through it.
		addRenderableWidget(root);
	}

	private static void add(Panel panel, BentoElement element) {
		panel.addChild(element);
		element.setOnFocusChanged(el -> print((el.isFocused() ? "focused " : "unfocused ") + el));
	}

	/**
	 * Prints the field's text once it parses to a value, or that it does not.
	 */
	private static <T> Consumer<TextField<T>> printValue(String name) {
		// The raw text is printed in both branches; a null value is what marks it as invalid.
		return field -> print(name + (field.getValue() != null ? " = " + field.getText() : " invalid: " + field.getText()));
	}

	private static void print(String text) {
		System.out.println(text);
	}
}
