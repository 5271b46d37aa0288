// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.ai.village.poi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

/** The points of interest of a level; none is ever occupied here. */
public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> records = new LinkedHashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) {
        records.put(pos, type);
    }

    public void remove(BlockPos pos) {
        records.remove(pos);
    }

    public Stream<PoiRecord> m_27181_(Predicate<Holder<PoiType>> type, BlockPos center, int radius, Occupancy occupancy) {
        return records.entrySet().stream()
            .filter(entry -> type.test(entry.getValue()) && entry.getKey().m_123331_(center) <= (double) radius * radius
                && occupancy != Occupancy.IS_OCCUPIED)
            .map(entry -> new PoiRecord(entry.getKey(), entry.getValue()));
    }

    public enum Occupancy {
        HAS_SPACE, IS_OCCUPIED, ANY
    }
}
