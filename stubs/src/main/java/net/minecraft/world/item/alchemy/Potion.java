// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item.alchemy;

/**
 * This potion carries no effects, unlike Minecraft's.
 */
public class Potion {
    final String name;

    public Potion(String name) {
        this.name = name;
    }
}
