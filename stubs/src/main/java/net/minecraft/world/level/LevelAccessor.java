// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public interface LevelAccessor extends BlockGetter {
    RandomSource m_213780_();

    boolean m_5776_();
}
