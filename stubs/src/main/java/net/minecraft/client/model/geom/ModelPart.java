// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    public float f_104203_;
    private final String name;
    private final Map<String, ModelPart> children = new LinkedHashMap<>();

    public ModelPart(String name, String... children) {
        this.name = name;
        for (String child : children) this.children.put(child, new ModelPart(child));
    }

    public ModelPart m_171324_(String child) {
        ModelPart part = children.get(child);
        if (part == null) throw new NoSuchElementException("Can't find part " + child);
        return part;
    }

    /**
     * Unlike the game's ModelPart, this stub ignores the part's own offset and rotation and draws
     * every child with the pose unchanged.
     */
    public void m_104301_(PoseStack pose, VertexConsumer vertices, int packedLight, int packedOverlay) {
        vertices.drawPart(name, null, pose);
        for (ModelPart child : children.values()) child.m_104301_(pose, vertices, packedLight, packedOverlay);
    }
}
