// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/** Placing against a face puts the block on the far side of that face. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(player, hand, stack, hit);
    }

    @Override
    public BlockPos m_8083_() {
        // Minecraft instead replaces a replaceable clicked block.
        return getHitResult().getBlockPos().m_121945_(getHitResult().getDirection());
    }
}
