// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Buffers that write each drawn part as "texture part angle" into the list. */
    static MultiBufferSource recording(List<String> draws) {
        return type -> (part, texture, pose) -> draws.add(texture + " " + part + " " + pose.yRotDegrees());
    }
}
