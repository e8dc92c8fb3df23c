// Stand-in for Minecraft: chat and GUI text, literal or translated.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, List.of(), false);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, List.of(args), true);
    }

    default FormattedCharSequence getVisualOrderText() {
        return Language.getInstance().getVisualOrder(this);
    }
}
