// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Only four of Minecraft's display contexts.
     */
    NONE, GUI, GROUND, FIXED
}
