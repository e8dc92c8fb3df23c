// Stand-in for Minecraft: the entries of one kind by their identifiers.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Optional;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final BiMap<Identifier, T> entries = HashBiMap.create();

    public <V extends T> V register(Identifier id, V value) {
        // A repeated identifier replaces its value here, whereas Minecraft's registries reject
        // duplicate keys.
        entries.put(id, value);
        return value;
    }

    public Optional<T> getOptional(@Nullable Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }

    public Identifier getKey(T value) {
        return entries.inverse().get(value);
    }
}
