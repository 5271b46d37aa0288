// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    private PotionUtils() {
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        // There is no empty-potion removal, unlike Minecraft.
        stack.getOrCreateTag().put("Potion", "minecraft:" + potion.name);
        return stack;
    }
}
