package com.dorrobex.example;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.vertex.PoseStack;

import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.ModLoader;

/**
 * Does the host's part for one edition's jar, in the stand-in of stubs/: Forge loads the mod, a
 * player places, opens and breaks tribute chests, the client draws them, JEI reads its info, and a
 * village around a chest is run for eight in-game days.
 */
public final class Main {
    /**
     * Set once in main from the item registry and null until then, so any call to place() before
     * that line throws.
     */
    private static BlockItem chestItem;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // args[0] must name the edition's jar; run with no argument, this throws
        // ArrayIndexOutOfBoundsException.
        Path jar = Path.of(args[0]);
        // With Main's loader as parent, standard parent-first delegation resolves the stub
        // Minecraft and Forge classes from that loader, so objects pass between Main and the mod
        // without cast failures.
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, Main.class.getClassLoader());
        // The jar's loader is also set as the context loader, for lookups that go through the
        // current thread rather than a given loader.
        Thread.currentThread().setContextClassLoader(loader);
        ModLoader mod = ModLoader.load(jar, loader, Dist.CLIENT);
        System.out.println("== Loaded " + jar.getFileName() + ": " + mod.mod.getClass().getName());
        mod.subscribers.forEach(subscriber -> System.out.println("Subscriber " + subscriber));
        mod.tabContents.forEach((tab, entries) -> entries.forEach(entry ->
            System.out.println("Creative tab " + tab.location() + " gets " + entry)));
        // The cast needs the registry to hold a BlockItem under dorrobex:tribute_chest; any other
        // item type throws ClassCastException here.
        chestItem = (BlockItem) BuiltInRegistries.ITEM.get(new ResourceLocation("dorrobex", "tribute_chest"));

        System.out.println("\n== The chest");
        ServerLevel level = new ServerLevel(Level.OVERWORLD, 1L);
        Player player = new Player(level);
        player.setPos(0.5D, 64.0D, -4.0D);
        BlockPos left = place(player, new BlockPos(0, 64, 0));
        BlockPos right = place(player, new BlockPos(1, 64, 0));
        BlockPos single = place(player, new BlockPos(4, 64, 0));
        // Placing at x 6 and then at x 5 tries to fill the gap beside the single chest at x 4;
        // place() marks a FAIL result as refused, so the output shows which of these the block
        // accepts.
        place(player, new BlockPos(6, 64, 0));
        place(player, new BlockPos(5, 64, 0));
        open(level, player, left);
        open(level, player, single);

        System.out.println("\n== The client draws");
        // The single chest is drawn first, then both halves of the pair; each render adds one
        // "texture part angle" string per drawn part to draws.
        for (BlockPos pos : List.of(single, left, right)) {
            List<String> draws = new ArrayList<>();
            Minecraft.m_91087_().m_167982_().render(level.m_7702_(pos), 0.0F, new PoseStack(), MultiBufferSource.recording(draws));
            System.out.println(level.m_8055_(pos) + ": " + draws);
        }
        List<String> itemDraws = new ArrayList<>();
        // The item is drawn through the renderer that the mod supplies via IClientItemExtensions,
        // with the same 0xF000F0 light the dispatcher stub calls FULL_BRIGHT and an overlay of 0.
        IClientItemExtensions.of(chestItem).getCustomRenderer().m_108829_(new ItemStack(chestItem), ItemDisplayContext.GUI,
            new PoseStack(), MultiBufferSource.recording(itemDraws), 0xF000F0, 0);
        System.out.println("The chest item: " + itemDraws);

        PluginLoader jei = PluginLoader.load(jar, loader);
        // An edition without a @JeiPlugin class leaves pluginUids empty, and getInfo then returns
        // an empty list, so the loop below prints nothing.
        if (jei.pluginUids.isEmpty()) {
            System.out.println("JEI: this edition has no JEI plugin");
        }
        for (ResourceLocation uid : jei.pluginUids) System.out.println("JEI plugin " + uid);
        jei.getInfo(chestItem).forEach(line -> System.out.println("JEI info: " + line.getString()));

        System.out.println("\n== Breaking the left half of the pair, with 5 emeralds and a book in it");
        ((Container) level.m_7702_(left)).setItem(0, new ItemStack(Items.f_42616_, 5));
        ((Container) level.m_7702_(left)).setItem(1, new ItemStack(Items.f_42517_));
        // Setting the left half to air stands for breaking it; the loop after it prints every
        // ItemEntity that m_45976_ finds in the box around that position.
        level.m_7731_(left, Blocks.AIR.m_49966_(), 3);
        level.m_45976_(ItemEntity.class, new AABB(left).m_82400_(1.0D))
            .forEach(drop -> System.out.println("Dropped " + drop.getItem()));
        System.out.println("The other half is now: " + level.m_8055_(right));
        // Unloading releases this level before village() builds its own; TributeCommunityTest
        // shows that an unload also makes the mod forget the level's chests.
        level.unload();

        village();
    }

    /** The player stands south of the chest and clicks the top of the ground there; the chest faces the player. */
    private static BlockPos place(Player player, BlockPos pos) {
        // Yaw 0 maps to SOUTH in Direction.fromYRot; it is reset on every call so that each
        // placement sees the same facing.
        player.setYRot(0.0F);
        // The hit is on the UP face of the block below pos, so the chest lands on pos itself, as
        // in the game, where a click on a face places into the neighbour on that side.
        BlockHitResult hit = new BlockHitResult(pos.m_121945_(Direction.DOWN), Direction.UP);
        var result = chestItem.place(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, new ItemStack(chestItem), hit));
        System.out.println("Place at " + pos + ": " + result + (result.name().equals("FAIL") ? " (refused)"
            : " -> " + player.m_9236_().m_8055_(pos)));
        return pos;
    }

    private static void open(Level level, Player player, BlockPos pos) {
        // The list is cleared first so that it holds only the messages from this right-click.
        player.messages.clear();
        level.m_8055_(pos).m_60734_().m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND,
            new BlockHitResult(pos, Direction.UP));
        System.out.println("Right-click at " + pos + ":");
        for (Component message : player.messages) System.out.println("  " + message.getString());
        // The slot count is the number of rows times 9; for example, 6 rows give 54 slots.
        if (player.containerMenu instanceof ChestMenu menu) {
            System.out.println("  menu \"" + player.menuTitle.getString() + "\" with " + menu.getRowCount() * 9 + " slots");
        }
    }

    private static void village() {
        System.out.println("\n== A village around a chest at (0, 64, 0)");
        ServerLevel level = new ServerLevel(Level.OVERWORLD, 7L);
        Player player = new Player(level);
        player.setPos(0.5D, 64.0D, -4.0D);
        BlockPos chest = place(player, new BlockPos(0, 64, 0));
        // There are twelve entries; the last one is made a baby below, which gives the village one
        // child among eleven adults.
        VillagerProfession[] professions = {VillagerProfession.f_35590_, VillagerProfession.f_35594_, VillagerProfession.f_35589_,
            VillagerProfession.f_35586_, VillagerProfession.f_35597_, VillagerProfession.f_35587_, VillagerProfession.f_35585_,
            VillagerProfession.f_35585_, VillagerProfession.f_35585_, VillagerProfession.f_35585_, VillagerProfession.f_35596_,
            VillagerProfession.f_35590_};
        List<Villager> villagers = new ArrayList<>();
        for (int i = 0; i < professions.length; i++) {
            Villager villager = new Villager(level);
            // Levels cycle 2, 3, 4, 5 through i % 4: i from 0 to 3 gives 2 to 5, i = 4 gives 2
            // again, and the baby at i = 11 gets 5.
            villager.setVillagerData(new VillagerData(professions[i], 2 + i % 4));
            villager.setBaby(i == professions.length - 1);
            // The villagers stand one block apart along x, from 8.5 to 19.5, on z 6.5.
            villager.setPos(8.5D + i, 64.0D, 6.5D);
            level.addFreshEntity(villager);
            villagers.add(villager);
            System.out.println("Villager: " + professions[i] + " level " + (2 + i % 4) + (villager.m_6162_() ? " (baby)" : ""));
        }
        // The chest is opened both before and after the beds go down, so its messages for the
        // village with and without beds can be compared.
        open(level, player, chest);
        // Ten beds are placed on z 12, from x -10 to x 8 in steps of 2.
        for (int i = 0; i < 10; i++) level.m_7731_(new BlockPos(-10 + 2 * i, 64, 12), Blocks.WHITE_BED.m_49966_(), 3);
        System.out.println("10 beds placed");
        open(level, player, chest);
        // The offer costs 20 plus 5 f_42616_, which the printed line counts as 25; it goes to
        // villagers.get(3), the f_35586_ entry.
        villagers.get(3).trade(player, new MerchantOffer(new ItemStack(Items.f_42616_, 20), new ItemStack(Items.f_42616_, 5)));
        System.out.println("The player trades 25 emeralds to the armorer");
        for (int day = 1; day <= 8; day++) {
            // Each day is exactly 24,000 calls to level.tick(), so day n ends after 24,000 × n
            // ticks, and the chest is read after each day.
            for (int tick = 0; tick < 24000; tick++) level.tick();
            System.out.println("After day " + day + " (the first farmer stands at " + villagers.get(0).m_20183_()
                + ") the chest holds " + contents(level.m_7702_(chest)));
        }
    }

    private static Map<String, Integer> contents(BlockEntity chest) {
        Map<String, Integer> totals = new TreeMap<>();
        Container container = (Container) chest;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.m_41619_()) {
                // Counts are summed per item plus tag text, so 5 and 3 of one untagged item in two
                // slots print as 8, while differently tagged stacks stay apart; the TreeMap prints
                // the keys sorted, and stacks for which m_41619_ is true are skipped.
                totals.merge(stack.getItem() + (stack.getTag() == null ? "" : " " + stack.getTag()), stack.m_41613_(), Integer::sum);
            }
        }
        return totals;
    }
}
