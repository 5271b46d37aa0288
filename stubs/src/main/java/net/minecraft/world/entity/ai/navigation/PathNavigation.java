// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

/** Walks the mob in a straight line toward its target, a little each tick, until it is within a block. */
public class PathNavigation {
    /** Blocks walked per tick at speed 1. */
    private static final double BLOCKS_PER_TICK = 0.25D;
    private final Mob mob;
    private double[] target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new double[] {x, y, z};
        this.speed = speed;
        // Always true; the real call fails when no path is found.
        return true;
    }

    public boolean m_26571_() {
        return target == null;
    }

    public void m_26573_() {
        target = null;
    }

    public void tick() {
        if (target == null) return;
        double dx = target[0] - mob.getX();
        double dz = target[2] - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance <= 1.0D) {
            target = null;
            return;
        }
        double step = Math.min(speed * BLOCKS_PER_TICK, distance - 1.0D) / distance;
        mob.setPos(mob.getX() + dx * step, target[1], mob.getZ() + dz * step);
    }
}
