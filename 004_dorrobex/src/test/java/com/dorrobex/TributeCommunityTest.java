/*
 * Checks, through the Host helpers, how getCommunityStatus assigns villagers to tribute chests and
 * how a day's payout is held back and later made. Positions and tick counts are set against a
 * 150-block reach and a 24,000-tick day, so moving a villager, a bed or a runTo target can change
 * which case a test hits.
 */
package com.dorrobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** The rules every edition shares: who belongs to which chest, and when nothing is paid. */
class TributeCommunityTest {
    @Test
    void villagersBelongToTheirNearestChestAndOnlyAdultWorkersCount() {
        ServerLevel level = Host.level();
        BlockPos east = new BlockPos(40, 64, 0);
        Host.place(level, Host.ORIGIN);
        Host.place(level, east);
        Host.villager(level, VillagerProfession.f_35590_, 1, 10.5D, 0.5D);
        Host.villager(level, VillagerProfession.f_35585_, 1, 5.5D, 0.5D);
        Host.villager(level, VillagerProfession.f_35596_, 1, 5.5D, 0.5D);
        // This villager stands at the same spot as the two before but is made a baby, the case the
        // test name leaves out of the count.
        Host.villager(level, VillagerProfession.f_35590_, 1, 5.5D, 0.5D).setBaby(true);
        Host.villager(level, VillagerProfession.f_35595_, 1, 30.5D, 0.5D);
        // Equally far from both chests: the one at the smaller position takes it.
        Host.villager(level, VillagerProfession.f_35586_, 1, 20.5D, 0.5D);
        // At x -151.5 this villager lies more than 150 blocks from the origin, as the bed at z 151
        // does, while the bed at z 149 lies inside that distance.
        Host.villager(level, VillagerProfession.f_35586_, 1, -151.5D, 0.5D);
        level.m_7731_(new BlockPos(0, 64, 149), Blocks.WHITE_BED.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 64, 151), Blocks.WHITE_BED.m_49966_(), 3);
        assertEquals(new DorroBex.CommunityStatus(3, 1, 2), DorroBex.getCommunityStatus(level, Host.ORIGIN));
        assertEquals(new DorroBex.CommunityStatus(1, 0, 1), DorroBex.getCommunityStatus(level, east));
        // A second half beside the origin joins its community, and both halves report the same.
        Host.place(level, new BlockPos(1, 64, 0));
        // The new half touches the origin chest, so it must report the origin's figures rather
        // than a community of its own.
        assertEquals(new DorroBex.CommunityStatus(3, 1, 2), DorroBex.getCommunityStatus(level, new BlockPos(1, 64, 0)));
        assertEquals(new DorroBex.CommunityStatus(3, 1, 2), DorroBex.getCommunityStatus(level, Host.ORIGIN));
        // Unloading the level forgets its chests until they load again.
        level.unload();
        assertEquals(new DorroBex.CommunityStatus(0, 1, 0), DorroBex.getCommunityStatus(level, Host.ORIGIN));
    }

    @Test
    void aVillagerInRangeOfOnlyTheSecondHalfCountsInThePayoutToo() {
        ServerLevel level = Host.level();
        // Within 150 blocks of the half at (1, 64, 0) but not of the one at the origin.
        Host.village(level, Host.villager(level, VillagerProfession.f_35590_, 1, 1.5D, 1.5D),
            Host.villager(level, VillagerProfession.f_35594_, 1, 107.5D, 106.5D));
        BlockPos east = new BlockPos(1, 64, 0);
        Host.place(level, east);
        assertEquals(new DorroBex.CommunityStatus(10, 10, 5), DorroBex.getCommunityStatus(level, Host.ORIGIN));
        // This runs one 24,000-tick day plus 2,500 ticks; both halves are summed because the
        // payout may land in either one.
        Host.runTo(level, 24_000L + 2_500L);
        assertEquals(1, Host.count(Host.chest(level, Host.ORIGIN), Items.f_42616_) + Host.count(Host.chest(level, east), Items.f_42616_));
    }

    @Test
    void anInactiveCommunityOrAFullChestLeavesTheDayOwed() {
        ServerLevel level = Host.level();
        Villager farmer = Host.village(level, Host.villager(level, VillagerProfession.f_35590_, 1, 1.5D, 1.5D))[0];
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        // Clearing this bed, which is put back below, makes the community inactive, so nothing is
        // paid by tick 10,000.
        level.m_7731_(new BlockPos(-10, 64, 20), Blocks.AIR.m_49966_(), 3);
        Host.runTo(level, 10_000L);
        assertEquals(0, Host.count(chest, Items.f_42616_));
        level.m_7731_(new BlockPos(-10, 64, 20), Blocks.WHITE_BED.m_49966_(), 3);
        Host.fill(chest, Items.f_42413_);
        Host.runTo(level, 10_500L);
        assertEquals(0, Host.count(chest, Items.f_42616_));
        // Freeing two slots lets the held-back payout in by tick 10,600, and DorroBexLastPaidDay
        // reading 1 shows the first day stayed owed through both refusals.
        chest.setItem(0, ItemStack.f_41583_);
        chest.setItem(1, ItemStack.f_41583_);
        Host.runTo(level, 10_600L);
        assertTrue(Host.count(chest, Items.f_42616_) > 0);
        assertEquals(1L, farmer.getPersistentData().m_128454_("DorroBexLastPaidDay"));
    }
}
