// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    private ChestMenu(int id, Container container, int rows) {
        super(id);
        if (container.m_6643_() < rows * 9) throw new IllegalArgumentException("Container size too small");
        this.container = container;
        this.rows = rows;
    }

    /**
     * The inventory goes unused in both factories; the game's menu adds the player's slots from
     * it.
     */
    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) {
        return new ChestMenu(id, container, 3);
    }

    public static ChestMenu m_39246_(int id, Inventory inventory, Container container) {
        return new ChestMenu(id, container, 6);
    }

    public Container getContainer() {
        return container;
    }

    public int getRowCount() {
        return rows;
    }
}
