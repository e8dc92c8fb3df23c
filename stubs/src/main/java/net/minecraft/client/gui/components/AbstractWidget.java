// Stand-in for Minecraft: the base of the game's own widgets.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget {
}
