// Stand-in for Minecraft: text that can be measured and printed.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

@FunctionalInterface
public interface FormattedText {
    String getString();

    static FormattedText composite(FormattedText... parts) {
        return () -> Arrays.stream(parts).map(FormattedText::getString).collect(Collectors.joining());
    }
}
