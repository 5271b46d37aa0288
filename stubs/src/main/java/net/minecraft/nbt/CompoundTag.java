// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named values: numbers, strings, nested tags and lists of tags. */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /**
     * Takes any object, while the game's CompoundTag.put accepts only a Tag.
     */
    public void put(String key, Object value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number number ? number.longValue() : 0L;
    }

    public String getString(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @SuppressWarnings("unchecked")
    public List<CompoundTag> getList(String key) {
        // Takes no element type, unlike the game's getList(key, type), and casts without checking
        // what the list holds.
        return values.get(key) instanceof List<?> list ? (List<CompoundTag>) list : new ArrayList<>();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy()
            : value instanceof List<?> list ? new ArrayList<>(list.stream().map(item -> ((CompoundTag) item).copy()).toList())
            : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
