// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.npc;

public final class VillagerProfession {
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");
    public static final VillagerProfession f_35586_ = new VillagerProfession("armorer");
    public static final VillagerProfession f_35587_ = new VillagerProfession("butcher");
    public static final VillagerProfession f_35588_ = new VillagerProfession("cartographer");
    public static final VillagerProfession f_35589_ = new VillagerProfession("cleric");
    public static final VillagerProfession f_35590_ = new VillagerProfession("farmer");
    public static final VillagerProfession f_35591_ = new VillagerProfession("fisherman");
    public static final VillagerProfession f_35592_ = new VillagerProfession("fletcher");
    public static final VillagerProfession f_35593_ = new VillagerProfession("leatherworker");
    public static final VillagerProfession f_35594_ = new VillagerProfession("librarian");
    public static final VillagerProfession f_35595_ = new VillagerProfession("mason");
    public static final VillagerProfession f_35596_ = new VillagerProfession("nitwit");
    public static final VillagerProfession f_35597_ = new VillagerProfession("shepherd");
    public static final VillagerProfession f_35598_ = new VillagerProfession("toolsmith");
    public static final VillagerProfession f_35599_ = new VillagerProfession("weaponsmith");
    private final String name;

    /**
     * Not registered anywhere, while the game puts each profession in its profession registry.
     */
    private VillagerProfession(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
