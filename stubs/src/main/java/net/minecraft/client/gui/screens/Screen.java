// Stand-in for Minecraft: the base of a screen. It draws its widgets each frame, hands input on to them like any
// container, and moves the focus on Tab (shift+Tab backwards), starting again at the first element
// after the last.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class Screen implements ContainerEventHandler, Renderable {
    protected final Component title;
    protected Minecraft minecraft;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private @Nullable GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Unlike Minecraft's init, this one takes no screen size and sets no width or height.
     */
    public final void init(Minecraft minecraft) {
        this.minecraft = minecraft;
        children.clear();
        renderables.clear();
        focused = null;
        init();
    }

    protected void init() {}

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return children;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
        for (Renderable renderable : renderables) renderable.extractRenderState(context, mouseX, mouseY, tickDelta);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Tab is handled here; Minecraft's Screen also closes on Escape and moves the focus
        // with the arrow keys.
        if (event.key() != GLFW.GLFW_KEY_TAB) return ContainerEventHandler.super.keyPressed(event);

        FocusNavigationEvent tab = new FocusNavigationEvent.TabNavigation(!event.hasShiftDown());
        ComponentPath path = nextFocusPath(tab);
        if (path == null) {
            setFocused(null);
            path = nextFocusPath(tab);
        }
        if (path != null) path.applyFocus(true);
        return true;
    }

    /**
     * Narrates the element the narrator picks: of all elements on the screen, the last one with
     * the highest narration priority, focused over hovered.
     */
    public void updateNarratedWidget(NarrationElementOutput output) {
        NarratableEntry narrated = mostImportant(children, null);
        if (narrated != null && narrated.narrationPriority() != NarratableEntry.NarrationPriority.NONE) {
            narrated.updateNarration(output);
        }
    }

    private static @Nullable NarratableEntry mostImportant(List<? extends GuiEventListener> listeners, @Nullable NarratableEntry best) {
        for (GuiEventListener listener : listeners) {
            if (listener instanceof NarratableEntry entry
                    && (best == null || entry.narrationPriority().compareTo(best.narrationPriority()) >= 0)) best = entry;
            if (listener instanceof ContainerEventHandler container) best = mostImportant(container.children(), best);
        }
        return best;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public @Nullable GuiEventListener getFocused() {
        return focused;
    }

    /**
     * The old focus is cleared all the way down.
     */
    @Override
    public void setFocused(@Nullable GuiEventListener listener) {
        if (listener == focused) return;
        if (focused instanceof ContainerEventHandler container) container.setFocused(null);
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }

    @Override
    public void setFocused(boolean focused) {
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
