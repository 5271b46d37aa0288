// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Packs x and z into 26 bits each and y into 12, as the game does. */
    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12
            | (long) m_123342_() & 0xFFFL;
    }

    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(m_123341_() + direction.stepX, m_123342_() + direction.stepY, m_123343_() + direction.stepZ);
    }

    public BlockPos m_7949_() {
        return this;
    }
}
