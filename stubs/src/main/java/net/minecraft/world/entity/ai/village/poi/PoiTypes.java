// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class PoiTypes {
    public static final ResourceKey<PoiType> f_218060_ = ResourceKey.create(
        ResourceKey.<PoiType>createRegistryKey(new ResourceLocation("point_of_interest_type")), new ResourceLocation("home"));
    public static final Holder<PoiType> HOME = new Holder<>(f_218060_, new PoiType());

    private PoiTypes() {
    }
}
