// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A container whose contents may come from a loot table the first time it is opened. */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    private String lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> m_7086_();

    protected abstract void m_6520_(NonNullList<ItemStack> items);

    protected boolean m_59631_(CompoundTag tag) {
        lootTable = tag.m_128441_("LootTable") ? tag.getString("LootTable") : null;
        return lootTable != null;
    }

    protected boolean m_59634_(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.put("LootTable", lootTable);
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        // Unlike Minecraft, reading never first fills the slots from the loot table.
        return m_7086_().get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        m_6596_();
    }
}
