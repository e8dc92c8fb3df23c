// Stand-in for Minecraft: shared text constants.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component ELLIPSIS = Component.literal("...");

    private CommonComponents() {}
}
