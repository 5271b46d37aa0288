// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    /** Each stack leaves the container as an item entity at the block's centre. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.m_41619_()) continue;
            // The real method splits and scatters each stack.
            level.addFreshEntity(new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D,
                pos.m_123343_() + 0.5D, stack.m_41777_()));
            stack.m_41764_(0);
        }
    }
}
