// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.model.geom;

import java.util.Set;

/** The baked models of the entity layers; the three chest layers are known here. */
public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        if (!Set.of(ModelLayers.f_171275_, ModelLayers.f_171133_, ModelLayers.f_171134_).contains(layer)) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return new ModelPart("root", "bottom", "lid", "lock");
    }
}
