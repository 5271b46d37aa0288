// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Renders each block entity with the renderer registered for its type. */
public class BlockEntityRenderDispatcher {
    private static final int FULL_BRIGHT = 0xF000F0;
    private final EntityModelSet models;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(EntityModelSet models) {
        this.models = models;
    }

    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        renderers.put(type, provider.create(new BlockEntityRendererProvider.Context(models)));
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    /** A block entity placed in a level. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        // Unlike the game's dispatcher, which skips block entities out of view range and lights
        // them from the level, this stub draws every one at FULL_BRIGHT with no range check.
        if (renderer != null) renderer.m_6922_(blockEntity, partialTick, pose, buffers, FULL_BRIGHT, 0);
    }

    public <E extends BlockEntity> boolean m_112272_(E blockEntity, PoseStack pose, MultiBufferSource buffers,
                                                     int packedLight, int packedOverlay) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) return false;
        renderer.m_6922_(blockEntity, 0.0F, pose, buffers, packedLight, packedOverlay);
        return true;
    }
}
