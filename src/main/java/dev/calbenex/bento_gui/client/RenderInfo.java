/*
 * Bundles the draw context, mouse position and timing handed to each render operation. The short
 * constructor derives delta as tickDelta divided by 20, so a tickDelta of 1.0 gives 0.05.
 */
package dev.calbenex.bento_gui.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@Environment(EnvType.CLIENT)
public record RenderInfo(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, float tickDelta) {

	public RenderInfo(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
		this(context, mouseX, mouseY, tickDelta / 20, tickDelta);
	}
}
