// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.npc;

import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);

    public Villager(Level level) {
        super(level);
    }

    @Override
    public VillagerData m_7141_() {
        return data;
    }

    public void setVillagerData(VillagerData data) {
        this.data = data;
    }
}
