/*
 * Shared default element sizes: a standard width, a smaller width and a height.
 */
package dev.calbenex.bento_gui.client.util;

public final class Dimensions {
    private Dimensions() {}
    public static final int DEFAULT_WIDTH = 150;
    public static final int DEFAULT_WIDTH_SMALL = 120;
    public static final int DEFAULT_HEIGHT = 20;
}
