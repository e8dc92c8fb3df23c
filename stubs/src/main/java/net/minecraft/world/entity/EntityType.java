// Stand-in for Minecraft: a kind of entity, which makes entities of its kind.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final String descriptionId;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, String descriptionId) {
        this.factory = factory;
        this.descriptionId = descriptionId;
    }

    /**
     * This is never null, unlike Minecraft's create, which gives null for a type whose feature is
     * disabled.
     */
    public T create(Level level) {
        return factory.apply(this, level);
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }
}
