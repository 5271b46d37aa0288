// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public void setLevel(Level level) {
        f_58857_ = level;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        blockState = state;
    }

    /**
     * Empty here; the game marks the chunk for saving and updates comparators.
     */
    public void m_6596_() {
    }

    /** Forge also invalidates the capabilities of a removed block entity. */
    public void m_7651_() {
        invalidateCaps();
    }

    public void onLoad() {
    }

    public void invalidateCaps() {
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        // Always empty; Forge also searches capabilities attached to the block entity.
        return LazyOptional.empty();
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public void m_142466_(CompoundTag tag) {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
}
