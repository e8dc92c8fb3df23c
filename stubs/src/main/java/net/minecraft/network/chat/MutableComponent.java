// Stand-in for Minecraft: a literal text, or a translation key with its arguments; equal when both are.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.locale.Language;

public record MutableComponent(String text, List<Object> args, boolean translatable) implements Component {
    @Override
    public String getString() {
        return translatable ? Language.getInstance().format(text, args) : text;
    }
}
