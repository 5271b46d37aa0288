// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Forge's part in starting one mod: registers its annotated subscribers on the bus they name (the
 * client-only ones only on the client), constructs the @Mod class with its own mod bus, fires the
 * registries, the client's renderer registration and each creative tab's contents.
 */
public final class ModLoader {
    public final IEventBus modBus = new EventBus();
    public final List<String> subscribers = new ArrayList<>();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabContents = new LinkedHashMap<>();
    public Object mod;

    private ModLoader() {
    }

    public static ModLoader load(Path source, ClassLoader loader, Dist dist) throws IOException, ReflectiveOperationException {
        ModLoader result = new ModLoader();
        Class<?> modClass = null;
        for (Class<?> type : scan(source, loader)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The subscriber's modid is not checked here, unlike Forge, which registers a
            // subscriber only for the mod it names.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? result.modBus : MinecraftForge.EVENT_BUS).register(type);
                result.subscribers.add(type.getName() + " on the " + subscriber.bus() + " bus");
            }
            if (type.isAnnotationPresent(Mod.class)) modClass = type;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class in " + source);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(result.modBus));
        try {
            result.mod = modClass.getConstructor().newInstance();
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        // Only these three registries get a RegisterEvent here, while Forge posts one for every
        // registry.
        for (ResourceKey<?> key : List.of(Registries.f_256747_, Registries.f_256913_, Registries.f_256922_)) {
            @SuppressWarnings("unchecked") ResourceKey<? extends net.minecraft.core.Registry<?>> registry =
                (ResourceKey<? extends net.minecraft.core.Registry<?>>) key;
            result.modBus.post(new RegisterEvent(registry, BuiltInRegistries.byKey(key)));
        }
        if (dist == Dist.CLIENT) result.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            result.modBus.post(event);
            result.tabContents.put(tab, event.getEntries());
        }
        return result;
    }

    /** Every class in a jar or a classes folder, loaded but not initialised. */
    public static List<Class<?>> scan(Path source, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(source)) {
            try (Stream<Path> files = Files.walk(source)) {
                files.map(file -> source.relativize(file).toString().replace(File.separatorChar, '/')).forEach(names::add);
            }
        } else {
            try (JarFile jar = new JarFile(source.toFile())) {
                jar.stream().map(JarEntry::getName).forEach(names::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        return classes;
    }
}
