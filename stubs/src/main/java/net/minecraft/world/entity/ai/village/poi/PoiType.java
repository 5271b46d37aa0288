// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}
