/*
 * Renders each tribute chest with one of three model part sets and textures, chosen by the block's
 * TYPE: the single, left and right model layers, paired with the tribute_chest, tribute_chest_left
 * and tribute_chest_right textures. The model is turned about the block centre by the FACING angle
 * and always drawn with the lid shut.
 */
package com.dorrobex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public final class TributeChestRenderer implements BlockEntityRenderer<TributeChestBlockEntity> {
    /**
     * The textures sit under dorrobex:entity/chest/ on the atlas named by Sheets.f_110740_.
     */
    private static final Material SINGLE = material("tribute_chest");
    private static final Material LEFT = material("tribute_chest_left");
    private static final Material RIGHT = material("tribute_chest_right");
    private final Parts single;
    private final Parts left;
    private final Parts right;

    public TributeChestRenderer(BlockEntityRendererProvider.Context context) {
        single = parts(context.m_173582_(ModelLayers.f_171275_));
        left = parts(context.m_173582_(ModelLayers.f_171133_));
        right = parts(context.m_173582_(ModelLayers.f_171134_));
    }

    private static Material material(String name) {
        return new Material(Sheets.f_110740_, new ResourceLocation("dorrobex", "entity/chest/" + name));
    }

    /**
     * Takes the child parts named lid, bottom and lock from the layer's root, so each of the three
     * layers passed in needs all three children.
     */
    private static Parts parts(ModelPart root) {
        return new Parts(root.m_171324_("lid"), root.m_171324_("bottom"), root.m_171324_("lock"));
    }

    @Override
    public void m_6922_(TributeChestBlockEntity chest, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = chest.m_58900_();
        // A state without TYPE falls back to the single model, and one without FACING falls back
        // to a 180-degree turn.
        ChestType type = state.m_61138_(TributeChestBlock.TYPE)
            ? state.m_61143_(TributeChestBlock.TYPE) : ChestType.SINGLE;
        float rotation = state.m_61138_(TributeChestBlock.FACING)
            ? state.m_61143_(TributeChestBlock.FACING).m_122435_() : 180.0F;
        Parts model = type == ChestType.LEFT ? left : (type == ChestType.RIGHT ? right : single);
        Material material = type == ChestType.LEFT ? LEFT : (type == ChestType.RIGHT ? RIGHT : SINGLE);
        // The push and the pop at the end bracket the translation and rotation, so they don't
        // carry over into later draws.
        pose.m_85836_();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        // Turning by the negated angle between two half-block shifts pivots the model about the
        // block centre. For example, a value of 90 from m_122435_ turns it by -90 degrees about
        // Axis.f_252436_.
        pose.m_252781_(Axis.f_252436_.m_252977_(-rotation));
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
        // The lid is always drawn closed
        model.lid.f_104203_ = 0.0F;
        // The lock is reset as well, because the same part objects are shared by every chest this
        // renderer draws.
        model.lock.f_104203_ = 0.0F;
        // All three parts draw into this one vertex consumer, taken from the chosen material.
        VertexConsumer vertices = material.m_119194_(buffers, atlas -> Sheets.m_110788_());
        model.lid.m_104301_(pose, vertices, packedLight, packedOverlay);
        model.lock.m_104301_(pose, vertices, packedLight, packedOverlay);
        model.bottom.m_104301_(pose, vertices, packedLight, packedOverlay);
        pose.m_85849_();
    }

    private record Parts(ModelPart lid,
                         ModelPart bottom,
                         ModelPart lock) {
    }
}
