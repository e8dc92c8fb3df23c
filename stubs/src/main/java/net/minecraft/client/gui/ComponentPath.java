// Stand-in for Minecraft: the chain of elements from a container down to the one that takes the focus.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public interface ComponentPath {
    GuiEventListener component();

    void applyFocus(boolean focused);

    static ComponentPath leaf(GuiEventListener component) {
        return new Leaf(component);
    }

    static ComponentPath path(ContainerEventHandler component, ComponentPath childPath) {
        return new Path(component, childPath);
    }

    record Leaf(GuiEventListener component) implements ComponentPath {
        @Override
        public void applyFocus(boolean focused) {
            component.setFocused(focused);
        }
    }

    record Path(ContainerEventHandler component, ComponentPath childPath) implements ComponentPath {
        @Override
        public void applyFocus(boolean focused) {
            component.setFocused(focused ? childPath.component() : null);
            childPath.applyFocus(focused);
        }
    }
}
