// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>();
    public static final Registry<Enchantment> f_256876_ = new Registry<>();

    static {
        // A few of the game's enchantments with their real level ranges.
        String[] names = {"protection", "sharpness", "efficiency", "unbreaking", "fortune", "silk_touch", "mending"};
        int[] maxLevels = {4, 5, 5, 3, 3, 1, 1};
        // Only these seven enchantments exist here, while the game registers every one of its own.
        for (int i = 0; i < names.length; i++) f_256876_.register(new ResourceLocation(names[i]), new Enchantment(maxLevels[i]));
    }

    private BuiltInRegistries() {
    }

    /** The registry a registry key names, for the registration events. */
    public static Registry<?> byKey(Object key) {
        return key == Registries.f_256747_ ? BLOCK : key == Registries.f_256913_ ? ITEM
            : key == Registries.f_256922_ ? BLOCK_ENTITY_TYPE : f_256876_;
    }
}
