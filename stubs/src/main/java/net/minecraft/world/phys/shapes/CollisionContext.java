// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
