// Stand-in for Minecraft: a key press with its GLFW key code and modifier bits.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean isSelection() {
        return key == GLFW.GLFW_KEY_SPACE || isConfirmation();
    }

    public boolean isConfirmation() {
        return key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER;
    }

    public boolean hasShiftDown() {
        return (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
    }

    /**
     * Only the Control bit counts here, whereas Minecraft takes the Command key instead on macOS.
     */
    public boolean hasControlDown() {
        return (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
    }

    private boolean isShortcut(int shortcutKey) {
        return key == shortcutKey && hasControlDown() && !hasShiftDown();
    }

    public boolean isSelectAll() {
        return isShortcut(GLFW.GLFW_KEY_A);
    }

    public boolean isCopy() {
        return isShortcut(GLFW.GLFW_KEY_C);
    }

    public boolean isPaste() {
        return isShortcut(GLFW.GLFW_KEY_V);
    }

    public boolean isCut() {
        return isShortcut(GLFW.GLFW_KEY_X);
    }
}
