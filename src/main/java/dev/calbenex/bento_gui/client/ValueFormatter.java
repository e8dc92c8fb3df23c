package dev.calbenex.bento_gui.client;

import dev.calbenex.bento_gui.client.elements.interfaces.ValueElement;

import net.minecraft.network.chat.Component;

/**
 * This is a functional interface, so a lambda can turn any ValueElement of the same value type
 * into text.
 */
@FunctionalInterface
public interface ValueFormatter<T> {
	/**
	 * Converts the element's value into display text.
	 *
	 * @param element The calling element
	 * @return The text representation of the element's value
	 */
	Component format(ValueElement<T> element);
}
