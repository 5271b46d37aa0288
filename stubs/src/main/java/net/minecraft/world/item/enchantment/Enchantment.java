// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final int maxLevel;

    public Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int m_44702_() {
        return 1;
    }

    public int m_6586_() {
        return maxLevel;
    }
}
