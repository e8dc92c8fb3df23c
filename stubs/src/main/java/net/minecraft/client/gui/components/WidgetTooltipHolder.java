// Stand-in for Minecraft: holds a widget's tooltip and shows it while the widget is hovered or focused, once its
// delay has passed.
package net.minecraft.client.gui.components;

import java.time.Duration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.util.Util;

import org.jetbrains.annotations.Nullable;

public class WidgetTooltipHolder {
    private @Nullable Tooltip tooltip;
    private Duration delay = Duration.ZERO;
    private long shownSince = -1;

    public void set(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public @Nullable Tooltip get() {
        return tooltip;
    }

    public void setDelay(Duration delay) {
        this.delay = delay;
    }

    public void updateNarration(NarrationElementOutput output) {
        if (tooltip != null) output.add(tooltip.message());
    }

    public void refreshTooltipForNextRenderPass(GuiGraphicsExtractor context, int mouseX, int mouseY, boolean hovered, boolean focused, ScreenRectangle rectangle) {
        // Focus alone shows the tooltip here, whatever input came last; the game shows it for a
        // focused widget only after keyboard input.
        if (tooltip == null || !(hovered || focused)) {
            shownSince = -1;
            return;
        }
        if (shownSince < 0) shownSince = Util.getMillis();
        if (Util.getMillis() - shownSince >= delay.toMillis()) {
            context.setTooltipForNextFrame(tooltip.message(), hovered ? mouseX : rectangle.left(), hovered ? mouseY : rectangle.bottom());
        }
    }
}
