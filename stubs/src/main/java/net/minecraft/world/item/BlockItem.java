// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Places the block as the game does: the block picks its state, is set, then told who placed it. */
    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        if (state == null) return InteractionResult.FAIL;
        context.m_43725_().m_7731_(context.m_8083_(), state, 11);
        block.m_6402_(context.m_43725_(), context.m_8083_(), state, context.getPlayer(), context.getItemInHand());
        // Unlike Minecraft, this shrinks the stack in creative mode too.
        context.getItemInHand().m_41764_(context.getItemInHand().m_41613_() - 1);
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }
}
