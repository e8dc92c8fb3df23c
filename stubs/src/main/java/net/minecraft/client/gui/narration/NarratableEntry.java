// Stand-in for Minecraft: something the narrator can read.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    NarrationPriority narrationPriority();

    void updateNarration(NarrationElementOutput output);

    /**
     * In increasing priority.
     */
    enum NarrationPriority {
        NONE,
        HOVERED,
        FOCUSED
    }
}
