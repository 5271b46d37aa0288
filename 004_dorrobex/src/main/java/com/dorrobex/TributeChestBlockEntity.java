/*
 * Holds the 27 item slots of one tribute chest and offers an all-or-nothing deposit that spreads
 * payments across both halves of a paired chest. Deposits go through depositAllWithPartialFinal,
 * which finds the partner through TributeChestBlock.findPartner and fills a simulated list of this
 * chest's slots followed by the partner's. It writes back into both halves only when every
 * required payment fits. The entity registers its position with DorroBex when loaded in a server
 * level and unregisters it when removed. Its item handler capability is created on load and
 * invalidated together with the other capabilities.
 */
package com.dorrobex;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class TributeChestBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Sized by m_6643_, which returns 27; m_142466_ replaces it with a fresh list of that size
     * before reading.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    /**
     * Stays empty until onLoad, so a capability request made before loading gets an empty
     * optional.
     */
    private LazyOptional<IItemHandler> itemHandler = LazyOptional.empty();

    public TributeChestBlockEntity(BlockPos pos, BlockState state) {
        super(DorroBex.TRIBUTE_CHEST_ENTITY.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Wraps only this chest's own slots, not those of the partner half.
        itemHandler = LazyOptional.of(() -> new InvWrapper(this));
        if (f_58857_ instanceof ServerLevel server) DorroBex.registerChest(server, f_58858_);
    }

    @Override
    public void m_7651_() {
        // Mirrors the registration done in onLoad, then lets super finish the removal.
        if (f_58857_ instanceof ServerLevel server) DorroBex.unregisterChest(server, f_58858_);
        super.m_7651_();
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating tells holders of the optional that this chest's wrapper can no longer be
        // used.
        itemHandler.invalidate();
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side) {
        if (capability == ForgeCapabilities.ITEM_HANDLER) return itemHandler.cast();
        return super.getCapability(capability, side);
    }

    /**
     * Single-payment form of depositAll; true only if the whole stack fit.
     */
    public boolean deposit(ItemStack payment) {
        return depositAll(payment);
    }

    public boolean depositAll(ItemStack... payments) {
        // All payments are required; an empty final entry means nothing is inserted partially
        ItemStack[] requiredWithEmptyFinal = new ItemStack[payments.length + 1];
        System.arraycopy(payments, 0, requiredWithEmptyFinal, 0, payments.length);
        requiredWithEmptyFinal[payments.length] = ItemStack.f_41583_;
        // Example: depositAll(a, b) builds [a, b, EMPTY]. Both a and b must fit completely and the
        // empty final entry adds 0, so the result is 0 (true) on success and -1 (false) when
        // either failed.
        return depositAllWithPartialFinal(requiredWithEmptyFinal) >= 0;
    }

    /**
     * Every payment except the last must fit completely; the last one is inserted as far as it fits.
     * Returns -1 without changing anything if a required payment doesn't fit, otherwise the number
     * of items of the last payment that were accepted.
     */
    public int depositAllWithPartialFinal(ItemStack... payments) {
        // partner stays null when the entity has no level, when this chest is SINGLE or when no
        // chest entity is at the partner position; deposits then use only this chest's 27 slots.
        TributeChestBlockEntity partner = null;
        if (f_58857_ != null) {
            BlockPos partnerPos = TributeChestBlock.findPartner(f_58857_, f_58858_, m_58900_());
            if (partnerPos != null && f_58857_.m_7702_(partnerPos) instanceof TributeChestBlockEntity found) {
                partner = found;
            }
        }
        // This chest's slots come first in the simulated list, so payments fill this half before
        // the partner's; the write-back below relies on this order to split the list at
        // items.size().
        List<ItemStack> simulated = new ArrayList<>(partner == null ? 27 : 54);
        for (ItemStack stack : items) simulated.add(stack.m_41777_());
        if (partner != null) {
            for (ItemStack stack : partner.items) simulated.add(stack.m_41777_());
        }
        int finalIndex = payments.length - 1;
        // A required payment that does not fit returns -1 before the write-back, leaving both
        // chests as they were; empty payments are skipped.
        for (int index = 0; index < finalIndex; index++) {
            ItemStack payment = payments[index];
            if (!payment.m_41619_() && !insertSimulated(simulated, payment)) return -1;
        }
        int finalAccepted = 0;
        // finalIndex is -1 when no payments are passed; then nothing is inserted and 0 is
        // returned.
        if (finalIndex >= 0 && !payments[finalIndex].m_41619_()) {
            finalAccepted = insertAsMuchAsPossible(simulated, payments[finalIndex]);
        }
        // Writes back every slot and marks the chest changed, even when nothing was inserted.
        for (int slot = 0; slot < items.size(); slot++) {
            items.set(slot, simulated.get(slot));
        }
        m_6596_();
        if (partner != null) {
            for (int slot = 0; slot < partner.items.size(); slot++) {
                partner.items.set(slot, simulated.get(items.size() + slot));
            }
            partner.m_6596_();
        }
        return finalAccepted;
    }

    /**
     * True only if the whole count fit. A partial fit leaves its items in the simulated list, but
     * the caller then returns -1 and discards that list.
     */
    private static boolean insertSimulated(List<ItemStack> inventory, ItemStack payment) {
        return insertAsMuchAsPossible(inventory, payment) == payment.m_41613_();
    }

    /**
     * First tops up matching stacks that are below their limit, then puts new stacks of at most
     * the item's limit into empty slots, and returns how many items were placed. Example: 70 items
     * with a limit of 64 and one matching stack of 60 move 4 onto that stack, then 64 and 2 into
     * two empty slots, returning 70; with no empty slot it returns 4.
     */
    private static int insertAsMuchAsPossible(List<ItemStack> inventory, ItemStack payment) {
        int remaining = payment.m_41613_();
        for (ItemStack existing : inventory) {
            if (ItemStack.m_150942_(existing, payment) && existing.m_41613_() < existing.m_41741_()) {
                int moved = Math.min(remaining, existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                remaining -= moved;
            }
            // Checked after every slot, so a payment fully absorbed by existing stacks skips the
            // empty-slot pass.
            if (remaining == 0) return payment.m_41613_();
        }
        for (int slot = 0; slot < inventory.size(); slot++) {
            if (inventory.get(slot).m_41619_()) {
                int moved = Math.min(remaining, payment.m_41741_());
                // Each new stack is built from the payment through m_41777_ and then given its own
                // count, while payment's count is still read for the return value.
                ItemStack inserted = payment.m_41777_();
                inserted.m_41764_(moved);
                inventory.set(slot, inserted);
                remaining -= moved;
                if (remaining == 0) return payment.m_41613_();
            }
        }
        return payment.m_41613_() - remaining;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.dorrobex.tribute_chest");
    }

    /**
     * Opens a 27-slot menu over this chest alone; the block's use handler builds its own menu,
     * which covers paired chests.
     */
    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    @Override
    public int m_6643_() {
        return 27;
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    /**
     * Items are written only when m_59634_ returns false for the tag; m_142466_ below follows the
     * same pattern with m_59631_.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!m_59634_(tag)) ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list means slots absent from the tag end up empty instead of keeping their
        // earlier contents.
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        if (!m_59631_(tag)) ContainerHelper.m_18980_(tag, items);
    }
}
