// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public <V extends T> V register(ResourceLocation name, V value) {
        if (entries.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate entry " + name);
        return value;
    }

    public T get(ResourceLocation name) {
        return entries.get(name);
    }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(entry -> entry.getValue() == value)
            .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Set<String> namespaces() {
        return entries.keySet().stream().map(ResourceLocation::getNamespace).collect(Collectors.toSet());
    }

    public Stream<T> m_123024_() {
        return entries.values().stream();
    }
}
