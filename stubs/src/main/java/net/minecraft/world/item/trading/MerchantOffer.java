// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;

    public MerchantOffer(ItemStack costA, ItemStack costB) {
        this.costA = costA;
        this.costB = costB;
    }

    public ItemStack m_45358_() {
        return costA;
    }

    public ItemStack m_45364_() {
        return costB;
    }
}
