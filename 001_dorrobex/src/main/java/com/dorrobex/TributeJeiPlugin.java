/*
 * Adds an information page for the tribute chest item to JEI, made of four text components built
 * from keys and shown in the order given.
 */
package com.dorrobex;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class TributeJeiPlugin implements IModPlugin {
    /**
     * Fixed identifier that JEI uses to tell this plugin apart from others; getPluginUid returns
     * it unchanged.
     */
    private static final ResourceLocation UID = new ResourceLocation("dorrobex", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Builds a fresh stack of the tribute chest item and attaches the four components to it as
        // info lines.
        registration.addItemStackInfo(
                new ItemStack(DorroBex.TRIBUTE_CHEST_ITEM.get()),
                Component.m_237115_("jei.dorrobex.tribute_chest.info.1"),
                Component.m_237115_("jei.dorrobex.tribute_chest.info.2"),
                Component.m_237115_("jei.dorrobex.tribute_chest.info.3"),
                Component.m_237115_("jei.dorrobex.tribute_chest.info.4"));
    }
}
