/*
 * Draws the tribute chest item by rendering a TributeChestBlockEntity in the block's default
 * state, so the item looks like a placed single chest facing north.
 */
package com.dorrobex;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class TributeChestItemRenderer extends BlockEntityWithoutLevelRenderer {
    private TributeChestBlockEntity preview;

    public TributeChestItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                          MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // The preview entity is created on the first draw and then reused; the stack and the
        // display context don't change what is drawn.
        if (preview == null) {
            preview = new TributeChestBlockEntity(BlockPos.f_121853_, DorroBex.TRIBUTE_CHEST.get().m_49966_());
        }
        Minecraft.m_91087_().m_167982_().m_112272_(preview, pose, buffers, packedLight, packedOverlay);
    }
}
