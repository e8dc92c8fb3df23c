/*
 * Checks the mod's start-up: that the mixin interfaces are applied to the drawing context and to a
 * loaded texture, and that BentoGuiClientMain.id builds identifiers in the bento_gui namespace.
 */
package dev.calbenex.bento_gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.calbenex.bento_gui.client.BentoGuiClientMain;
import dev.calbenex.bento_gui.duck.DrawContextDuck;
import dev.calbenex.bento_gui.duck.ResourceTextureDuck;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void modStart() {
		// The Fabric stand-in applied bento_gui.mixins.json to the game's classes.
		assertInstanceOf(DrawContextDuck.class, new GuiGraphicsExtractor());
		// Even a texture at a path with no file comes back implementing the duck interface.
		assertInstanceOf(ResourceTextureDuck.class, Gui.MC.getTextureManager().getTexture(BentoGuiClientMain.id("textures/missing.png")));
		// The path given is kept whole under the bento_gui namespace.
		assertEquals("bento_gui:textures/missing.png", BentoGuiClientMain.id("textures/missing.png").toString());
	}
}
