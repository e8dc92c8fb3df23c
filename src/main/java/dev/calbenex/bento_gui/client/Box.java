package dev.calbenex.bento_gui.client;

/**
 * Sizes on the four sides of an element, used for its margins and padding.
 */
public class Box {
	public int left;
	public int right;
	public int top;
	public int bottom;

	public Box() {
	}

	public Box(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
