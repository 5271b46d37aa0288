// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private boolean baby;

    protected LivingEntity(Level level) {
        super(level);
    }

    public boolean m_6162_() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
