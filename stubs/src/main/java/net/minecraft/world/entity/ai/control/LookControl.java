// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.ai.control;

public class LookControl {
    private double[] wanted;

    public void m_24946_(double x, double y, double z) {
        wanted = new double[] {x, y, z};
    }

    /** Where the mob was last told to look, or null. */
    public double[] getWanted() {
        return wanted;
    }
}
