// Stand-in for Minecraft: the game window: its size, GUI scale and the keys held down in it.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;
    public final Set<Integer> keysDown = new HashSet<>();

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() {
        return Math.ceilDiv(width, guiScale);
    }

    public int getGuiScaledHeight() {
        return Math.ceilDiv(height, guiScale);
    }
}
