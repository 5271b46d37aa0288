// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
    VillagerData m_7141_();
}
