// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

/** A shape as the boxes it is made of, in block units. */
public final class VoxelShape {
    final List<AABB> boxes = new ArrayList<>();

    public VoxelShape(double x1, double y1, double z1, double x2, double y2, double z2) {
        boxes.add(new AABB(x1, y1, z1, x2, y2, z2));
    }

    VoxelShape() {
    }
}
