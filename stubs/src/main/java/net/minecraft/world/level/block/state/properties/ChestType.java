// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT
}
