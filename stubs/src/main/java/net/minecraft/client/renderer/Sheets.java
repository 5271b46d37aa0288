// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class Sheets {
    public static final ResourceLocation f_110740_ = new ResourceLocation("textures/atlas/chest.png");
    private static final RenderType CHEST_SHEET_TYPE = new RenderType("entity_cutout " + f_110740_);

    private Sheets() {
    }

    public static RenderType m_110788_() {
        return CHEST_SHEET_TYPE;
    }
}
