/*
 * A button that steps through an ordered list of name/value options, showing the current option's
 * name and reporting its value. Clicks advance the index and wrap back to the first option, while
 * setIndex and setValue jump straight to an option. Each index change made through these methods
 * fires the press callback, so listeners see the new value. The builder's index is applied after
 * the inherited callback is set, so the callback also fires at build time when that index is in
 * range.
 */
package dev.calbenex.bento_gui.client.elements;

import com.mojang.datafixers.util.Pair;

import dev.calbenex.bento_gui.client.elements.interfaces.ValueElement;
import dev.calbenex.bento_gui.client.util.RenderOperations;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public class CycleButton<T> extends Button implements ValueElement<T> {
	protected int index;
	protected final List<Pair<Component, T>> options;

	/**
	 * Stores the given list itself, so a button built by the builder keeps the builder's own
	 * options list.
	 */
	protected CycleButton(List<Pair<Component, T>> options) {
		this.options = options;
	}

	public static <T> CycleButton.Builder<?, T> builder() {
		return new CycleButton.Builder<>();
	}

	public static class Builder<S extends CycleButton.Builder<S, T>, T> extends Button.Builder<S, T> {
		protected int index = 0;
		protected final List<Pair<Component, T>> options = new ArrayList<>();

		protected Builder() {
			renderOperations(RenderOperations.BUTTON_RENDER, RenderOperations.TEXT_VALUE_RENDER);
		}

		public S index(int index) {
			this.index = index;
			return self();
		}

		public S addOption(Component name, T value) {
			options.add(Pair.of(name, value));
			return self();
		}

		protected CycleButton<T> prebuild(CycleButton<T> button) {
			button = (CycleButton<T>) super.prebuild(button);
			button.setIndex(index);
			return button;
		}

		@Override
		public CycleButton<T> build() {
			return prebuild(new CycleButton<>(options));
		}
	}

	@Override
	public T getValue() {
		return options.get(index).getSecond();
	}

	@Override
	public void setValue(T value) {
		// Selects the first option whose value equals the argument; a value not in the list leaves
		// the index unchanged and fires nothing.
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).getSecond().equals(value)) {
				this.index = i;
				onPress();
				return;
			}
		}
	}

	@Override
	public Component getFormattedValue() {
		return options.get(index).getFirst();
	}

	public void addOption(Component name, T value) {
		options.add(Pair.of(name, value));
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		if (index < 0 || index >= options.size()) {
			return;
		}

		this.index = index;
		onPress();
	}

	@Override
	protected void onClick(double mouseX, double mouseY) {
		// With three options, index 2 becomes 3, which wraps to 0.
		index++;
		if (index >= options.size()) {
			index = 0;
		}
		onPress();
	}
}
