// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.client;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;

/** The client: its entity models and block entity render dispatcher. */
public class Minecraft {
    private static Minecraft instance;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(entityModels);

    public static synchronized Minecraft m_91087_() {
        // This stub builds the client on first call; the real getter only returns the running
        // client.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }
}
