/*
 * Callback that draws for an element, given that element and the current frame's RenderInfo.
 */
package dev.calbenex.bento_gui.client;

import dev.calbenex.bento_gui.client.elements.BentoElement;

@FunctionalInterface
public interface RenderOperation {
	void render(BentoElement element, RenderInfo input);
}
