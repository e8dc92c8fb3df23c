/*
 * Declares the point test on a scissor stack used by DrawContextMixin.
 */
package dev.calbenex.bento_gui.duck;

public interface ScissorStackDuck {
    boolean containsAll(int x, int y);
}
