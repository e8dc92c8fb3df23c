// Stand-in for Minecraft: a kind of item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final String descriptionId;

    public Item(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Component getName(ItemStack stack) {
        // The stack is ignored here, whereas in Minecraft the stack's data can rename it.
        return Component.translatable(descriptionId);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }
}
