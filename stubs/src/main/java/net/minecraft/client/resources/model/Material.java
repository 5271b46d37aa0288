// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.resources.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** A texture on an atlas. */
public class Material {
    private final ResourceLocation atlas;
    private final ResourceLocation texture;

    public Material(ResourceLocation atlas, ResourceLocation texture) {
        this.atlas = atlas;
        this.texture = texture;
    }

    /** The buffer for the render type, drawing with this texture. */
    public VertexConsumer m_119194_(MultiBufferSource buffers, Function<ResourceLocation, RenderType> renderType) {
        VertexConsumer buffer = buffers.getBuffer(renderType.apply(atlas));
        return (part, ignored, pose) -> buffer.drawPart(part, texture, pose);
    }
}
