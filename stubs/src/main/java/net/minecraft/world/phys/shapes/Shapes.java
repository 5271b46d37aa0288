// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {
    }

    public static VoxelShape block() {
        return new VoxelShape(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        VoxelShape union = new VoxelShape();
        union.boxes.addAll(first.boxes);
        for (VoxelShape other : others) union.boxes.addAll(other.boxes);
        return union;
    }
}
