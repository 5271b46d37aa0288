// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item.alchemy;

public final class Potions {
    /**
     * These potions carry no effects, unlike the game's.
     */
    public static final Potion f_43623_ = new Potion("healing");
    public static final Potion f_43581_ = new Potion("strong_healing");
    public static final Potion f_43582_ = new Potion("harming");
    public static final Potion f_43583_ = new Potion("strong_harming");
    public static final Potion f_43584_ = new Potion("poison");
    public static final Potion f_43586_ = new Potion("strong_poison");

    private Potions() {
    }
}
