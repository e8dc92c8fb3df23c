// Stand-in for Minecraft: key codes and the state of the keys.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_UP = GLFW.GLFW_KEY_UP;
    public static final int KEY_DOWN = GLFW.GLFW_KEY_DOWN;
    public static final int KEY_LEFT = GLFW.GLFW_KEY_LEFT;
    public static final int KEY_RIGHT = GLFW.GLFW_KEY_RIGHT;
    public static final int KEY_HOME = GLFW.GLFW_KEY_HOME;
    public static final int KEY_END = GLFW.GLFW_KEY_END;

    private InputConstants() {}

    /**
     * Reads this stub's keysDown set, where Minecraft queries GLFW.
     */
    public static boolean isKeyDown(Window window, int key) {
        return window.keysDown.contains(key);
    }
}
