/*
 * Gives the scissor stack a point test over its deque of rectangles. A point passes only if every
 * pushed rectangle contains it.
 */
package dev.calbenex.bento_gui.mixin;

import dev.calbenex.bento_gui.duck.ScissorStackDuck;

import java.util.Deque;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(GuiGraphicsExtractor.ScissorStack.class)
public class ScissorStackMixin implements ScissorStackDuck {
    @Shadow @Final private Deque<ScreenRectangle> stack;

    @Override
    public boolean containsAll(int x, int y) {
        // With no rectangles pushed, the result is true for any point.
        return stack.isEmpty() || stack.stream().allMatch(rect -> rect.containsPoint(x, y));
    }
}
