// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final EntityModelSet models;

        public Context(EntityModelSet models) {
            this.models = models;
        }

        public ModelPart m_173582_(ModelLayerLocation layer) {
            return models.bakeLayer(layer);
        }
    }
}
