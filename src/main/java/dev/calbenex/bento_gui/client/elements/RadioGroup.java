/*
 * Groups toggle buttons into a single choice, each button paired with a value in option order.
 * Pressing a button sets the group's index to its position. setIndex turns that button's value on
 * and every other button's off, then runs the selection callback. The builder collects the options
 * and adds the chosen buttons as panel children. The group reads its current value and label from
 * the pair at the current index.
 */
package dev.calbenex.bento_gui.client.elements;

import com.mojang.datafixers.util.Pair;

import dev.calbenex.bento_gui.client.elements.interfaces.ValueElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public class RadioGroup<T> extends Panel implements ValueElement<T> {
	protected int index;
	/**
	 * Button and value pairs; a pair's position is the index that setIndex and getValue use.
	 */
	protected final List<Pair<ToggleButton, T>> options;

	private Consumer<RadioGroup<T>> onSelect;

	protected RadioGroup(List<Pair<ToggleButton, T>> options) {
		this.options = options;

		for (int i = 0; i < options.size(); i++) {
			final int j = i;
			// j holds a fixed copy of i, so each press handler selects its own position.
			options.get(i).getFirst().setOnPress(button -> this.setIndex(j));
		}
	}

	public static <T> Builder<?, T> builder() {
		return new Builder<>();
	}

	@SuppressWarnings("unchecked")
	public static class Builder<S extends Builder<S, T>, T> extends Panel.Builder<S, T> {
		protected int index = 0;
		protected final List<Pair<ToggleButton, T>> options = new ArrayList<>();
		protected Consumer<RadioGroup<T>> onSelect;

		/**
		 * The subset of option buttons laid out inside this panel.
		 */
		protected final List<ToggleButton> children = new ArrayList<>();

		protected Builder() {}

		public S index(int index) {
			this.index = index;
			return self();
		}

		public S addOption(Component name, T value) {
			return addOption(ToggleButton.builder().text(name).build(), value);
		}

		public S addOption(ToggleButton button, T value) {
			return addOption(button, value, true);
		}

		public S addOption(ToggleButton button, T value, boolean addChild) {
			// With addChild false, the button still belongs to the group but is placed elsewhere
			// by the caller.
			if (addChild) this.children.add(button);

			this.options.add(Pair.of(button, value));
			return self();
		}

		public S onSelect(Consumer<RadioGroup<T>> onSelect) {
			this.onSelect = onSelect;
			return self();
		}

		protected RadioGroup<T> prebuild(RadioGroup<T> radioGroup) {
			radioGroup = (RadioGroup<T>) super.prebuild(radioGroup);
			// The index is set before the callback is attached, so the initial selection does not
			// run the builder's onSelect.
			radioGroup.setIndex(index);
			radioGroup.setOnSelect(onSelect);

			for (ToggleButton child : this.children) radioGroup.addChild(child);

			return radioGroup;
		}

		public RadioGroup<T> build() {
			return prebuild(new RadioGroup<>(this.options));
		}
	}

	@Override
	public T getValue() {
		return this.options.get(this.index).getSecond();
	}

	@Override
	public void setValue(T value) {
		// Every matching option calls setIndex, so the last match wins and the callback runs once
		// per match; with no match, nothing changes.
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).getSecond().equals(value)) {
				setIndex(i);
			}
		}
	}

	@Override
	public Component getFormattedValue() {
		return options.get(index).getFirst().getText();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		// An out-of-range index is ignored; a valid index runs the callback even when it equals
		// the current one.
		if (index < 0 || index >= options.size()) return;
		this.index = index;

		for (int i = 0; i < options.size(); i++) {
			options.get(i).getFirst().value = i == index;
		}

		onSelect();
	}

	protected final void onSelect() {
		if (onSelect != null) onSelect.accept(this);
	}

	public void setOnSelect(Consumer<RadioGroup<T>> onSelect) {
		this.onSelect = onSelect;
	}
}
