// Stand-in for Minecraft: a rectangle on the screen; right and bottom are outside it.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int left, int top, int width, int height) {
    public static ScreenRectangle empty() {
        return new ScreenRectangle(0, 0, 0, 0);
    }

    public int right() {
        return left + width;
    }

    public int bottom() {
        return top + height;
    }

    public boolean containsPoint(int x, int y) {
        return x >= left && x < right() && y >= top && y < bottom();
    }

    /**
     * The overlap of both rectangles, empty when they do not overlap.
     */
    public ScreenRectangle intersection(ScreenRectangle other) {
        int newLeft = Math.max(left, other.left);
        int newTop = Math.max(top, other.top);
        return new ScreenRectangle(newLeft, newTop, Math.max(0, Math.min(right(), other.right()) - newLeft),
                Math.max(0, Math.min(bottom(), other.bottom()) - newTop));
    }
}
