// Stand-in for Minecraft: something drawn each frame.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface Renderable {
    void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta);
}
