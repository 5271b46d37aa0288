package com.dorrobex;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Block item of the tribute chest. On the client it is drawn by TributeChestItemRenderer, so the item
 * shows the chest model rather than a flat icon.
 */
public final class TributeChestItem extends BlockItem {
    public TributeChestItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // A single extension instance, so every stack of this item shares one renderer.
        consumer.accept(new IClientItemExtensions() {
            // The renderer is created on first use, once the client and its dispatcher exist.
            private TributeChestItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new TributeChestItemRenderer();
                return renderer;
            }
        });
    }
}
