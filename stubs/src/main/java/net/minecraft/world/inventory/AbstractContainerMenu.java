// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** 0 for an empty container, else 1 plus the average fill of its slots scaled to 14. */
    public static int m_38938_(Container container) {
        float fill = 0.0F;
        boolean any = false;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.m_41619_()) {
                fill += (float) stack.m_41613_() / Math.min(container.getMaxStackSize(), stack.m_41741_());
                any = true;
            }
        }
        return (int) Math.floor(fill / container.m_6643_() * 14.0F) + (any ? 1 : 0);
    }
}
