// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        List<CompoundTag> saved = new ArrayList<>();
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).m_41619_()) {
                CompoundTag entry = items.get(slot).save(new CompoundTag());
                // Stored as an int here, while the game writes Slot as a byte.
                entry.m_128405_("Slot", slot);
                saved.add(entry);
            }
        }
        tag.put("Items", saved);
        return tag;
    }

    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        for (CompoundTag entry : tag.getList("Items")) {
            int slot = entry.m_128451_("Slot");
            if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.of(entry));
        }
    }
}
