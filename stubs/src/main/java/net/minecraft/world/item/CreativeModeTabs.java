// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
        ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));
    /**
     * Only four tabs exist here; the game registers many more, such as the combat and food tabs.
     */
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256791_ = tab("functional_blocks");
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = tab("redstone_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = tab("tools_and_utilities");
    /** The tabs whose contents the game builds, in order. */
    public static final List<ResourceKey<CreativeModeTab>> ALL =
        List.of(BUILDING_BLOCKS, f_256791_, REDSTONE_BLOCKS, TOOLS_AND_UTILITIES);

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> tab(String name) {
        return ResourceKey.create(REGISTRY, new ResourceLocation(name));
    }
}
