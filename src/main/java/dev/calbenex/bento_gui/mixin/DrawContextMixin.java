/*
 * Adds scissorContainsAll to GuiGraphicsExtractor by forwarding the point to its shadowed scissor
 * stack. The cast to ScissorStackDuck works at runtime because ScissorStackMixin makes that stack
 * class implement the interface.
 */
package dev.calbenex.bento_gui.mixin;

import dev.calbenex.bento_gui.duck.DrawContextDuck;
import dev.calbenex.bento_gui.duck.ScissorStackDuck;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(GuiGraphicsExtractor.class)
public class DrawContextMixin implements DrawContextDuck {
    @Shadow @Final private GuiGraphicsExtractor.ScissorStack scissorStack;

    @Override
    public boolean scissorContainsAll(int x, int y) {
        return ((ScissorStackDuck) this.scissorStack).containsAll(x, y);
    }
}
