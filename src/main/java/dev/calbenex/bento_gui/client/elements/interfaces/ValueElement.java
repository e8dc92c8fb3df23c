/*
 * Contract for elements holding a typed value that can be read, set and formatted for display.
 */
package dev.calbenex.bento_gui.client.elements.interfaces;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public interface ValueElement<T> {
    T getValue();
    void setValue(T value);
    Component getFormattedValue();
}
