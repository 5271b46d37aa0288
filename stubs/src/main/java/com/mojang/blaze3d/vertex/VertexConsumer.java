// Stand-in of the host (stubs/): plain, not the real class.
package com.mojang.blaze3d.vertex;

import net.minecraft.resources.ResourceLocation;

/** Takes what a model draws; the stand-in keeps whole parts rather than vertices. */
public interface VertexConsumer {
    void drawPart(String part, ResourceLocation texture, PoseStack pose);
}
