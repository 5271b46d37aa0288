// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item f_151050_ = register("raw_iron");
    /**
     * Every spawn egg here is a plain item; the game makes each one a spawn egg item bound to its
     * entity type.
     */
    public static final Item f_151060_ = register("axolotl_spawn_egg");
    public static final Item f_151061_ = register("glow_squid_spawn_egg");
    public static final Item f_151062_ = register("goat_spawn_egg");
    public static final Item f_220213_ = register("frog_spawn_egg");
    public static final Item f_220214_ = register("tadpole_spawn_egg");
    public static final Item f_243767_ = register("camel_spawn_egg");
    public static final Item f_271374_ = register("sniffer_spawn_egg");
    /**
     * Flowers are plain items here, while the game registers them as block items that place their
     * flower blocks.
     */
    public static final Item f_41939_ = register("dandelion");
    public static final Item f_41940_ = register("poppy");
    public static final Item f_41941_ = register("blue_orchid");
    public static final Item f_41942_ = register("allium");
    public static final Item f_41943_ = register("azure_bluet");
    public static final Item f_41944_ = register("red_tulip");
    public static final Item f_41945_ = register("orange_tulip");
    public static final Item f_41946_ = register("white_tulip");
    public static final Item f_41947_ = register("pink_tulip");
    public static final Item f_41948_ = register("oxeye_daisy");
    public static final Item f_41949_ = register("cornflower");
    public static final Item f_41950_ = register("lily_of_the_valley");
    public static final Item f_42402_ = register("feather");
    public static final Item f_42406_ = register("bread");
    public static final Item f_42413_ = register("coal");
    public static final Item f_42415_ = register("diamond");
    public static final Item f_42484_ = register("flint");
    public static final Item f_42517_ = register("book");
    public static final Item f_42534_ = register("lapis_lazuli");
    public static final Item f_42547_ = register("bat_spawn_egg");
    public static final Item f_42548_ = register("bee_spawn_egg");
    public static final Item f_42550_ = register("cat_spawn_egg");
    public static final Item f_42552_ = register("chicken_spawn_egg");
    public static final Item f_42553_ = register("cod_spawn_egg");
    public static final Item f_42554_ = register("cow_spawn_egg");
    public static final Item f_42556_ = register("dolphin_spawn_egg");
    public static final Item f_42557_ = register("donkey_spawn_egg");
    public static final Item f_42563_ = register("fox_spawn_egg");
    public static final Item f_42567_ = register("horse_spawn_egg");
    /**
     * A plain item capped at one; the game registers the potion under its own potion item class.
     */
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item f_42596_ = register("strider_spawn_egg");
    public static final Item f_42597_ = register("trader_llama_spawn_egg");
    public static final Item f_42598_ = register("tropical_fish_spawn_egg");
    public static final Item f_42599_ = register("turtle_spawn_egg");
    public static final Item f_42606_ = register("wolf_spawn_egg");
    public static final Item f_42612_ = register("experience_bottle");
    public static final Item f_42616_ = register("emerald");
    public static final Item f_42622_ = register("llama_spawn_egg");
    public static final Item f_42624_ = register("mooshroom_spawn_egg");
    public static final Item f_42625_ = register("mule_spawn_egg");
    public static final Item f_42626_ = register("ocelot_spawn_egg");
    public static final Item f_42627_ = register("panda_spawn_egg");
    public static final Item f_42628_ = register("parrot_spawn_egg");
    public static final Item f_42630_ = register("pig_spawn_egg");
    public static final Item f_42634_ = register("polar_bear_spawn_egg");
    public static final Item f_42635_ = register("pufferfish_spawn_egg");
    public static final Item f_42636_ = register("rabbit_spawn_egg");
    public static final Item f_42638_ = register("salmon_spawn_egg");
    public static final Item f_42639_ = register("sheep_spawn_egg");
    public static final Item f_42646_ = register("squid_spawn_egg");
    public static final Item f_42656_ = register("name_tag");
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().stacksTo(1)));

    private Items() {
    }

    private static Item register(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation(name), item);
    }
}
