/*
 * Two layout directions, where flip() returns the other one.
 */
package dev.calbenex.bento_gui.client;

public enum FlowAxis {
	VERTICAL,
	HORIZONTAL;

	public FlowAxis flip() { return this == VERTICAL ? HORIZONTAL : VERTICAL; }
}
