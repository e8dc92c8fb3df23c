/*
 * An abstract slider built on a text element: subclasses map the handle to their value through
 * getHandlePosition, setHandlePosition and moveHandle. A click or drag converts the mouse X to a
 * position along a track inset 4 px on each side. The selection key toggles a handle-focused mode
 * in which the left and right arrows step the handle. Each render pass eases a displayed handle
 * position toward the real one.
 */
package dev.calbenex.bento_gui.client.elements;

import com.mojang.blaze3d.platform.InputConstants;

import dev.calbenex.bento_gui.client.util.RenderOperations;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.util.Mth;

@Environment(EnvType.CLIENT)
public abstract class SliderElement extends TextElement {
    protected double smoothHandlePosition;
    /**
     * While true, the arrow keys move the handle and keyPressed consumes every key.
     */
    protected boolean handleFocused = false;

    protected SliderElement() {
    }

    public abstract double getHandlePosition();

    public abstract void setHandlePosition(double value);

    public abstract static class Builder<S extends Builder<S>>
            extends TextElement.Builder<S> {
        protected Builder() {
            renderOperations(RenderOperations.SLIDER_BG_RENDER,
                    RenderOperations.SLIDER_SMOOTHED_HANDLE_RENDER,
                    RenderOperations.TEXT_VALUE_RENDER);
        }
    }

    public double getSmoothHandlePosition() {
        return smoothHandlePosition;
    }

    protected abstract void moveHandle(int direction);

    public boolean isHandleFocused() {
        return handleFocused;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setHandlePositionFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double deltaX, double deltaY) {
        setHandlePositionFromMouse(mouseX);
    }

    private void setHandlePositionFromMouse(double mouseX) {
        // Gives the fraction along the inner track: with x 0 and width 108, a mouse at 54 gives 50
        // / 100 = 0.5. The value is passed to the subclass unclamped, so it is below 0 or above 1
        // when the pointer is past the track ends.
        setHandlePosition((mouseX - (getX() + 4)) / (width - 8));
    }

    @Override
    public void onRelease(double mouseX, double mouseY) {
        // The click sound is played here through the superclass, because the override below is
        // empty; the sound comes on release, not on press.
        handleFocused = false;
        super.playDownSound(Minecraft.getInstance().getSoundManager());
    }

    /**
     * Left empty so that pressing the slider makes no sound; onRelease plays it instead.
     */
    @Override
    public void playDownSound(SoundManager soundManager) {
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (focused) {
            // Mouse focus makes the handle active immediately. Keyboard focus needs the selection
            // key first, so the arrow keys stay free for other handling until then.
            if (Minecraft.getInstance().getLastInputType() == InputType.MOUSE) {
                handleFocused = true;
            }
        } else {
            handleFocused = false;
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The selection key toggles handle focus on and off and is always consumed.
        if (event.isSelection()) {
            handleFocused = !handleFocused;
            return true;
        }

        if (handleFocused) {
            switch (event.key()) {
                case InputConstants.KEY_RIGHT -> moveHandle(1);
                case InputConstants.KEY_LEFT -> moveHandle(-1);
            }
            // Every key is consumed while the handle is focused, including keys other than the
            // arrows.
            return true;
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX,
                                           int mouseY, float tickDelta) {
        double pos = getHandlePosition();
        // The threshold is one pixel of track as a fraction: width 108 gives 1 / 100 = 0.01.
        // Larger gaps close by a third per pass, and smaller ones snap to the exact position so
        // the handle settles.
        smoothHandlePosition = Math.abs(smoothHandlePosition - pos) > 1.0 / (width - 8.0) ?
                Mth.lerp(0.33, smoothHandlePosition, pos) : pos;
        super.extractRenderState(context, mouseX, mouseY, tickDelta);
    }

}
