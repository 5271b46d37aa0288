// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Two containers seen as one: the first one's slots, then the second one's. */
public class CompoundContainer implements Container {
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int m_6643_() {
        return first.m_6643_() + second.m_6643_();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < first.m_6643_() ? first.getItem(slot) : second.getItem(slot - first.m_6643_());
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < first.m_6643_()) first.setItem(slot, stack);
        else second.setItem(slot - first.m_6643_(), stack);
    }

    @Override
    public void m_6596_() {
        first.m_6596_();
        second.m_6596_();
    }
}
