/*
 * Declares a check that a point lies inside every active scissor rectangle.
 */
package dev.calbenex.bento_gui.duck;

public interface DrawContextDuck {
    boolean scissorContainsAll(int x, int y);
}
