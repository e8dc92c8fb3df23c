// Stand-in for Minecraft: a few vanilla items, blocks and entity types.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        // Only six items, three blocks and four entity types are registered, so any other vanilla
        // identifier finds nothing here, unlike in Minecraft.
        for (String name : new String[] {"stone", "dirt", "oak_planks"}) {
            Identifier id = Identifier.withDefaultNamespace(name);
            BLOCK.register(id, new Block(ITEM.register(id, new Item("block.minecraft." + name))));
        }
        for (String name : new String[] {"diamond", "apple", "stick"}) {
            ITEM.register(Identifier.withDefaultNamespace(name), new Item("item.minecraft." + name));
        }
        for (String name : new String[] {"pig", "cow", "zombie"}) {
            ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), new EntityType<>(LivingEntity::new, "entity.minecraft." + name));
        }
        ENTITY_TYPE.register(Identifier.withDefaultNamespace("arrow"), new EntityType<>(Entity::new, "entity.minecraft.arrow"));
    }

    private BuiltInRegistries() {}
}
