/*
 * Defines a chest block that pairs with a single neighbour of the same facing to form a left/right
 * double chest, keeping the pairing in the FACING and TYPE state properties. Placement always
 * yields a SINGLE chest; the post-placement hook then relabels it and at most one neighbour as
 * LEFT and RIGHT, and neighbour updates drop a half back to SINGLE once its partner stops
 * matching. findPartner is the shared lookup used by the use handler, the int-returning container
 * query and TributeChestBlockEntity. Using the block on the server prints DorroBex's community
 * status and opens a 27- or 54-slot menu. Replacing it with another block drops the contents and
 * unregisters the position.
 */
package com.dorrobex;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TributeChestBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * TYPE holds the pairing: SINGLE for a lone chest, LEFT or RIGHT for the two halves that
     * findPartner links.
     */
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.f_61392_;
    /**
     * One union of three boxes, returned by m_5940_ for every state, so paired halves keep the
     * same outline as a single chest.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
        m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 10.0D, 15.0D),
        m_49796_(1.0D, 10.0D, 1.0D, 15.0D, 14.0D, 15.0D),
        m_49796_(7.0D, 7.0D, 0.0D, 9.0D, 12.0D, 2.0D)
    );

    public TributeChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is NORTH and SINGLE; the item renderer draws a chest in exactly this
        // state.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(TYPE, ChestType.SINGLE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, TYPE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Facing comes from m_122424_ of the context's m_8125_ direction; the neighbours probed
        // below sit at m_122428_ and m_122427_ of that facing, the same sides m_6402_ uses.
        Direction facing = context.m_8125_().m_122424_();
        BlockState placed = m_49966_().m_61124_(FACING, facing).m_61124_(TYPE, ChestType.SINGLE);
        BlockPos pos = context.m_8083_();
        BlockPos left = pos.m_121945_(facing.m_122428_());
        BlockPos right = pos.m_121945_(facing.m_122427_());
        boolean joinsLeft = isJoinableSingle(context.m_43725_().m_8055_(left), facing);
        boolean joinsRight = isJoinableSingle(context.m_43725_().m_8055_(right), facing);
        // A chest between two joinable singles would be ambiguous, so placement is refused
        if (joinsLeft && joinsRight) return null;
        // Still returns SINGLE when one side can join; the actual joining happens after placement
        // in m_6402_.
        return placed;
    }

    /**
     * A neighbour can join only if it is this block, faces the same way and is not already half of
     * a pair; a LEFT or RIGHT half next to the new chest is ignored.
     */
    private static boolean isJoinableSingle(BlockState state, Direction facing) {
        return state.m_60734_() instanceof TributeChestBlock
            && state.m_61143_(FACING) == facing
            && state.m_61143_(TYPE) == ChestType.SINGLE;
    }

    /**
     * A LEFT half looks for its partner toward m_122427_ of its facing and a RIGHT half toward
     * m_122428_, mirroring m_6402_, which makes the neighbour at m_122428_ the LEFT half and the
     * one at m_122427_ the RIGHT half.
     */
    private static Direction partnerDirection(BlockState state) {
        return state.m_61143_(TYPE) == ChestType.LEFT
            ? state.m_61143_(FACING).m_122427_()
            : state.m_61143_(FACING).m_122428_();
    }

    /**
     * SINGLE maps to LEFT here, so the callers check for SINGLE first and only pass LEFT or RIGHT.
     */
    private static ChestType opposite(ChestType type) {
        return type == ChestType.LEFT ? ChestType.RIGHT : ChestType.LEFT;
    }

    /**
     * Returns the partner position only when both sides agree: this state is a LEFT or RIGHT half
     * of this block, and the block one step toward partnerDirection is this block with the same
     * facing and the opposite type. A SINGLE chest, a non-chest state or a mismatched neighbour
     * gives null.
     */
    @Nullable
    static BlockPos findPartner(BlockGetter level, BlockPos pos, BlockState state) {
        if (!(state.m_60734_() instanceof TributeChestBlock)) return null;
        ChestType type = state.m_61143_(TYPE);
        if (type == ChestType.SINGLE) return null;
        BlockPos partner = pos.m_121945_(partnerDirection(state));
        BlockState partnerState = level.m_8055_(partner);
        return partnerState.m_60734_() instanceof TributeChestBlock
            && partnerState.m_61143_(FACING) == state.m_61143_(FACING)
            && partnerState.m_61143_(TYPE) == opposite(type)
            ? partner : null;
    }

    /**
     * After placement, pairs with the neighbour at m_122428_ if it is a joinable single, otherwise
     * with the one at m_122427_. The if/else makes at most one pairing, and m_5573_ has already
     * refused a spot where both sides could join.
     */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        Direction facing = state.m_61143_(FACING);
        BlockPos leftPos = pos.m_121945_(facing.m_122428_());
        BlockPos rightPos = pos.m_121945_(facing.m_122427_());
        BlockState left = level.m_8055_(leftPos);
        BlockState right = level.m_8055_(rightPos);
        if (isJoinableSingle(left, facing)) {
            // The neighbour is written first, then this chest; together the two writes form a
            // LEFT/RIGHT pair that findPartner accepts from either side.
            level.m_7731_(leftPos, left.m_61124_(TYPE, ChestType.LEFT), 2);
            level.m_7731_(pos, state.m_61124_(TYPE, ChestType.RIGHT), 2);
        } else if (isJoinableSingle(right, facing)) {
            level.m_7731_(rightPos, right.m_61124_(TYPE, ChestType.RIGHT), 2);
            level.m_7731_(pos, state.m_61124_(TYPE, ChestType.LEFT), 2);
        }
    }

    /**
     * Reacts only when the changed neighbour lies on the partner side of a LEFT or RIGHT half. If
     * that neighbour is no longer this block with the same facing and the opposite type, the half
     * falls back to SINGLE. Example: breaking the RIGHT half of a north-facing pair turns the LEFT
     * half SINGLE, and nothing here pairs it again, because LEFT and RIGHT are set only in
     * m_6402_.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        ChestType type = state.m_61143_(TYPE);
        if (type != ChestType.SINGLE
            && direction == partnerDirection(state)
            && (!(neighborState.m_60734_() instanceof TributeChestBlock)
                || neighborState.m_61143_(FACING) != state.m_61143_(FACING)
                || neighborState.m_61143_(TYPE) != opposite(type))) {
            return state.m_61124_(TYPE, ChestType.SINGLE);
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    /**
     * ENTITYBLOCK_ANIMATED leaves the drawing to the block entity renderer that TributeClient
     * registers.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Each placed chest gets its own TributeChestBlockEntity, holding 27 slots.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TributeChestBlockEntity(pos, state);
    }

    /**
     * All the work is server-side and needs a TributeChestBlockEntity at pos; on the client, or
     * without one, nothing is sent or opened and only the result below is returned.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level instanceof ServerLevel server
            && level.m_7702_(pos) instanceof TributeChestBlockEntity chest) {
            // The status is fetched on every use, so the chat lines show the counts as they are at
            // that moment.
            DorroBex.CommunityStatus status = DorroBex.getCommunityStatus(server, pos);
            player.m_213846_(Component.m_237113_(status.active() ? "Tribute Chest: ACTIVE" : "Tribute Chest: INACTIVE")
                .m_130940_(status.active() ? ChatFormatting.GREEN : ChatFormatting.RED));
            // The targets shown are the same constants that set the active status.
            player.m_213846_(Component.m_237113_(
                "Villagers " + status.population() + "/" + DorroBex.REQUIRED_POPULATION
                + "  •  Beds " + status.beds() + "/" + DorroBex.REQUIRED_BEDS
                + "  •  Employed " + status.workers() + "/" + DorroBex.REQUIRED_WORKERS)
                .m_130940_(ChatFormatting.GOLD));
            // Starts with this chest alone and widens to a CompoundContainer only when findPartner
            // succeeds and a chest entity is actually present at the partner position.
            Container container = chest;
            BlockPos partnerPos = findPartner(level, pos, state);
            if (partnerPos != null && level.m_7702_(partnerPos) instanceof TributeChestBlockEntity partner) {
                // Order the halves by position so both sides open the same combined layout
                container = pos.m_121878_() < partnerPos.m_121878_()
                    ? new CompoundContainer(chest, partner)
                    : new CompoundContainer(partner, chest);
            }
            // A separate local is needed because container is reassigned above and the lambda
            // below can only capture an effectively final variable.
            Container finalContainer = container;
            // The menu factory picks m_39246_ for the 54-slot combined container and m_39237_
            // otherwise; m_39237_ is the call TributeChestBlockEntity uses for its own 27-slot
            // menu.
            player.m_5893_(new SimpleMenuProvider(
                (id, inventory, ignored) -> finalContainer.m_6643_() == 54
                    ? ChestMenu.m_39246_(id, inventory, finalContainer)
                    : ChestMenu.m_39237_(id, inventory, finalContainer),
                Component.m_237115_("container.dorrobex.tribute_chest")));
        }
        // Returns m_19078_ of the client flag on both sides, even when the server opened nothing.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Cleanup runs only when pos becomes a different block, so a state-only change such as TYPE
     * switching between SINGLE and LEFT keeps the contents and the registration. Cleanup drops the
     * stored items, removes the position from DorroBex's registry on a server level, then calls
     * super.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof TributeChestBlockEntity chest) Containers.m_19002_(level, pos, chest);
            if (level instanceof ServerLevel server) DorroBex.unregisterChest(server, pos);
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    /**
     * Returns true for every state; the int query below supplies the value.
     */
    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    /**
     * Reads from the CompoundContainer of both halves when a partner entity is found, otherwise
     * from this chest alone, and gives 0 if pos holds no chest entity.
     */
    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof TributeChestBlockEntity chest) {
            BlockPos partnerPos = findPartner(level, pos, state);
            if (partnerPos != null && level.m_7702_(partnerPos) instanceof TributeChestBlockEntity partner) {
                return AbstractContainerMenu.m_38938_(new CompoundContainer(chest, partner));
            }
            return AbstractContainerMenu.m_38938_(chest);
        }
        return 0;
    }
}
