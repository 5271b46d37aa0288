package com.dorrobex;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Starts the edition under test once, as the host does, and builds levels, chests and villages in it. */
final class Host {
    /**
     * Every village puts its chest here, and the tests look it up again through this position.
     */
    static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    private static ModLoader mod;
    /**
     * Counts the levels made so that each one gets a new dimension name: test_0, test_1 and so on.
     */
    private static int levels;

    private Host() {
    }

    /**
     * Synchronized so that concurrent callers load the mod only once. A load failure is rethrown
     * unchecked.
     */
    static synchronized ModLoader start() {
        if (mod == null) {
            try {
                mod = ModLoader.load(Path.of("target/classes"), Host.class.getClassLoader(), Dist.CLIENT);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return mod;
    }

    /** A new server level in a dimension of its own, so that no other test's chests are registered in it. */
    static synchronized ServerLevel level() {
        start();
        return new ServerLevel(ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("dimension")),
            new ResourceLocation("test_" + levels++)), 5L);
    }

    /** A player looking the given way places a chest from its hand on the ground at the position. */
    static InteractionResult place(ServerLevel level, BlockPos pos, Direction looking) {
        Player player = new Player(level);
        // The chest faces opposite the player's look: looking south gives a chest facing north.
        player.setYRot(looking.m_122435_());
        ItemStack stack = new ItemStack(DorroBex.TRIBUTE_CHEST_ITEM.get());
        // The click lands on the top face of the block below, so the chest is placed at pos
        // itself.
        return ((BlockItem) stack.getItem()).place(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, stack,
            new BlockHitResult(pos.m_121945_(Direction.DOWN), Direction.UP)));
    }

    /**
     * The default look is south, which gives the north-facing chests that pair() relies on.
     */
    static InteractionResult place(ServerLevel level, BlockPos pos) {
        return place(level, pos, Direction.SOUTH);
    }

    static TributeChestBlockEntity chest(ServerLevel level, BlockPos pos) {
        return (TributeChestBlockEntity) level.m_7702_(pos);
    }

    static int count(Container container, Item item) {
        int total = 0;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            // Only stacks of the given item count. Empty slots and other items add nothing.
            if (container.getItem(slot).m_150930_(item)) total += container.getItem(slot).m_41613_();
        }
        return total;
    }

    static void fill(Container container, Item item) {
        // Replaces whatever each slot held with a stack of 64.
        for (int slot = 0; slot < container.m_6643_(); slot++) container.setItem(slot, new ItemStack(item, 64));
    }

    static Villager villager(ServerLevel level, VillagerProfession profession, int careerLevel, double x, double z) {
        Villager villager = new Villager(level);
        villager.setVillagerData(new VillagerData(profession, careerLevel));
        // At height 64, level with the chest. Coordinates of 1.5 put a villager within 3 blocks of
        // the origin.
        villager.setPos(x, 64.0D, z);
        level.addFreshEntity(villager);
        return villager;
    }

    /**
     * A single chest at the origin with 10 beds and the given workers beside it (within 3 blocks),
     * librarians of level 1 to make five workers (they pay no emeralds) and unemployed ones to make ten.
     */
    static Villager[] village(ServerLevel level, Villager... workers) {
        place(level, ORIGIN);
        // Beds at x −10, −8, … 8 on row z 20. The tests clear and restore the first one, at (−10,
        // 64, 20).
        for (int i = 0; i < 10; i++) level.m_7731_(new BlockPos(-10 + 2 * i, 64, 20), Blocks.WHITE_BED.m_49966_(), 3);
        // Indices below 5 get level-1 f_35594_ villagers and the rest get f_35585_. With five or
        // more workers passed in, no f_35594_ villager is added.
        for (int i = workers.length; i < 10; i++) villager(level, i < 5 ? VillagerProfession.f_35594_ : VillagerProfession.f_35585_, 1, 1.5D, 1.5D);
        // Only the passed workers are returned, in order, so [0] is the first one given.
        return workers;
    }

    /**
     * Ticks until the day time reaches the target. A target at or before the current time does
     * nothing.
     */
    static void runTo(ServerLevel level, long dayTime) {
        while (level.m_46468_() < dayTime) level.tick();
    }
}
