// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation f_171275_ = new ModelLayerLocation(new ResourceLocation("chest"), "main");
    public static final ModelLayerLocation f_171133_ = new ModelLayerLocation(new ResourceLocation("double_chest_left"), "main");
    public static final ModelLayerLocation f_171134_ = new ModelLayerLocation(new ResourceLocation("double_chest_right"), "main");

    private ModelLayers() {
    }
}
