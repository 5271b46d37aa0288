/*
 * Registers TributeChestRenderer for the tribute chest block entity type during the client-only
 * renderer registration event on the mod bus.
 */
package com.dorrobex;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorrobex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TributeClient {
    /**
     * Never instantiated; only the static handler is used.
     */
    private TributeClient() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(DorroBex.TRIBUTE_CHEST_ENTITY.get(), TributeChestRenderer::new);
    }
}
