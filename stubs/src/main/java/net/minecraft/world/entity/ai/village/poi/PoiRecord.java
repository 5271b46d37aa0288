// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public record PoiRecord(BlockPos pos, Holder<PoiType> poiType) {
}
