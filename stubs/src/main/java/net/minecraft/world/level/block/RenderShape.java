// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL, ENTITYBLOCK_ANIMATED
}
