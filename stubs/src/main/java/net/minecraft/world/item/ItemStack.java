// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        // Empty stacks give null here; the game returns the air item instead.
        return m_41619_() ? null : item;
    }

    public boolean m_150930_(Item other) {
        return getItem() == other;
    }

    public static boolean m_150942_(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem() && Objects.equals(first.tag, second.tag);
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public int m_41741_() {
        return item == null ? 64 : item.getMaxStackSize();
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag save(CompoundTag out) {
        out.put("id", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
        // Stub writes Count as an int; the game stores it as a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.put("tag", tag.copy());
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(in.getString("id"))),
            in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.getCompound("tag").copy();
        return stack;
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + item + (tag == null ? "" : " " + tag);
    }
}
