// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };

    /** The extension an item hands the client through its initializeClient. */
    static IClientItemExtensions of(Item item) {
        IClientItemExtensions[] found = {DEFAULT};
        item.initializeClient(extensions -> found[0] = extensions);
        return found[0];
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
