// Stand-in of the host (stubs/): plain, not the real class.
package mezz.jei.library.load;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/** JEI's part: finds the @JeiPlugin classes of a mod and lets each register its recipes and info. */
public final class PluginLoader implements IRecipeRegistration {
    public final List<ResourceLocation> pluginUids = new ArrayList<>();
    private final Map<Item, List<Component>> info = new LinkedHashMap<>();

    public static PluginLoader load(Path source, ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginLoader registration = new PluginLoader();
        for (Class<?> type : ModLoader.scan(source, loader)) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                // Here a throwing plugin aborts the whole load; JEI itself logs the error and
                // continues.
                IModPlugin plugin = (IModPlugin) type.getConstructor().newInstance();
                registration.pluginUids.add(plugin.getPluginUid());
                plugin.registerRecipes(registration);
            }
        }
        return registration;
    }

    @Override
    public void addItemStackInfo(ItemStack stack, Component... lines) {
        info.computeIfAbsent(stack.getItem(), item -> new ArrayList<>()).addAll(List.of(lines));
    }

    /** The info lines kept for an item, in the order given. */
    public List<Component> getInfo(Item item) {
        return info.getOrDefault(item, List.of());
    }
}
