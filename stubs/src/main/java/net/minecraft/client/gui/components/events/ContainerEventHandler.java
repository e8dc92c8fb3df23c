// Stand-in for Minecraft: an element holding child elements, handing input on to them.
package net.minecraft.client.gui.components.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jetbrains.annotations.Nullable;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    boolean isDragging();

    void setDragging(boolean dragging);

    @Nullable GuiEventListener getFocused();

    void setFocused(@Nullable GuiEventListener focused);

    /**
     * The child under the mouse that takes the click gets the focus, and the drag starts.
     */
    @Override
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(event.x(), event.y()) && child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                if (event.button() == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() != 0 || !isDragging()) return false;
        setDragging(false);
        return getFocused() != null && getFocused().mouseReleased(event);
    }

    @Override
    default boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return event.button() == 0 && isDragging() && getFocused() != null && getFocused().mouseDragged(event, dx, dy);
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (GuiEventListener child : children()) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }

    @Override
    default boolean keyPressed(KeyEvent event) {
        return getFocused() != null && getFocused().keyPressed(event);
    }

    @Override
    default boolean charTyped(CharacterEvent event) {
        return getFocused() != null && getFocused().charTyped(event);
    }

    /**
     * The focused child moves its own focus first; then, for Tab, the children after the focused
     * one are tried in tab order group order.
     */
    @Override
    default @Nullable ComponentPath nextFocusPath(FocusNavigationEvent event) {
        GuiEventListener focused = getFocused();
        ComponentPath inner = focused != null ? focused.nextFocusPath(event) : null;
        if (inner != null) return ComponentPath.path(this, inner);
        // Arrow navigation gets no path here, while the game moves the focus to a child in the
        // arrow's direction.
        if (!(event instanceof FocusNavigationEvent.TabNavigation tab)) return null;

        List<GuiEventListener> order = new ArrayList<>(children());
        order.sort(Comparator.comparingInt(GuiEventListener::getTabOrderGroup));
        if (!tab.forward()) Collections.reverse(order);
        for (GuiEventListener child : order.subList(order.indexOf(focused) + 1, order.size())) {
            ComponentPath path = child.nextFocusPath(event);
            if (path != null) return ComponentPath.path(this, path);
        }
        return null;
    }
}
