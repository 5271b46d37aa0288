// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void m_6596_();

    boolean m_6542_(Player player);

    default int getMaxStackSize() {
        return 64;
    }
}
