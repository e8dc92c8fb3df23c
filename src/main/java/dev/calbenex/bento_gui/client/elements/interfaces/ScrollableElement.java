/*
 * Contract for an element with a scroll offset. Only setScroll(scroll, snap) must do the work: the
 * one-argument and relative forms default snap to false, and scroll adds its amount to
 * getScroll().
 */
package dev.calbenex.bento_gui.client.elements.interfaces;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface ScrollableElement {
    double getScroll();
    default void setScroll(double scroll) {
        setScroll(scroll, false);
    }
    void setScroll(double scroll, boolean snap);
    default void scroll(double amount) {
        scroll(amount, false);
    }
    default void scroll(double amount, boolean snap) {
        setScroll(getScroll() + amount, snap);
    }
    double getSmoothScroll();
    double getMaxScroll();
    int getScrollerWidth();
    int getContentHeight();
    boolean isOverflowing();
}
