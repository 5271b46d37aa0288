// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        String id = BuiltInRegistries.f_256876_.getKey(instance.enchantment).toString();
        List<CompoundTag> stored = stack.getOrCreateTag().getList("StoredEnchantments");
        // Stub always replaces a same-id entry; the game keeps the higher level.
        stored.removeIf(entry -> entry.getString("id").equals(id));
        CompoundTag entry = new CompoundTag();
        entry.put("id", id);
        entry.m_128405_("lvl", instance.level);
        stored.add(entry);
        stack.getOrCreateTag().put("StoredEnchantments", stored);
    }
}
