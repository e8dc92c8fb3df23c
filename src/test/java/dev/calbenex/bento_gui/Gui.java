package dev.calbenex.bento_gui;

import dev.calbenex.bento_gui.client.elements.BentoElement;
import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.bento_gui.client.elements.Panel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Runs elements the way a mod's screen does: in a root panel on a screen of the Minecraft
 * stand-in, driven by the window events of the start command. As an extension every test class
 * gets, it starts the game before any test, as the game is started before any mod builds a screen.
 */
public final class Gui implements BeforeAllCallback {
	public static final Minecraft MC = Minecraft.getInstance();

	@Override
	public void beforeAll(ExtensionContext context) {
	}

	/**
	 * Opens a screen whose root panel (427 x 240, no padding, spacing 5) holds the elements.
	 */
	public static Panel open(BentoElement... elements) {
		Panel root = Panel.ofRoot(MC.getWindow()).build();
		for (BentoElement element : elements) root.addChild(element);
		MC.setScreen(new Screen(Component.empty()) {
			@Override
			protected void init() {
				addRenderableWidget(root);
			}
		});
		return root;
	}

	/**
	 * Runs the events and gives every line they record.
	 */
	public static List<String> run(String... events) {
		List<String> lines = new ArrayList<>();
		for (String event : events) lines.addAll(MC.handle(event));
		return lines;
	}

	public static Component text(String text) {
		return Component.literal(text);
	}

	public static Label label(String text) {
		return Label.builder().text(text(text)).build();
	}
}
