// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public final class Holder<T> {
    private final ResourceKey<T> key;
    private final T value;

    public Holder(ResourceKey<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    public boolean m_203565_(ResourceKey<T> other) {
        return key == other;
    }

    public T value() {
        return value;
    }
}
