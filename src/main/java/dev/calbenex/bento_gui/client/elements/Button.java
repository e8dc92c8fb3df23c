/*
 * A clickable text element that runs a stored callback, passing it the button itself, when it is
 * clicked or pressed from code. The nested builder starts with four units of padding and a
 * button-then-text render order, and copies its callback onto the new instance during prebuild.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.util.RenderOperations;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Button extends TextElement {
	private Consumer<Button> onPress;

	protected Button() {}

	public static <T> Button.Builder<?, T> builder() {
		return new Button.Builder<>();
	}

	public static class Builder<S extends Button.Builder<S, T>, T> extends TextElement.Builder<S> {
		protected Consumer<Button> onPress;

		protected Builder() {
			padding(4);

			renderOperations(RenderOperations.BUTTON_RENDER, RenderOperations.TEXT_RENDER);
		}

		public S onPress(Consumer<Button> onPress) {
			this.onPress = onPress;
			return self();
		}

		protected Button prebuild(Button button) {
			button = (Button) super.prebuild(button);
			button.setOnPress(onPress);
			return button;
		}

		@Override
		public Button build() {
			return prebuild(new Button());
		}
	}

	public void press() {
		onPress();
	}

	/**
	 * Both mouse clicks and press() go through here, and a null callback makes them do nothing.
	 */
	protected final void onPress() {
		if (onPress != null) {
			onPress.accept(this);
		}
	}

	public void setOnPress(Consumer<Button> onPress) {
		this.onPress = onPress;
	}

	@Override
	protected void onClick(double mouseX, double mouseY) {
		onPress();
	}
}
