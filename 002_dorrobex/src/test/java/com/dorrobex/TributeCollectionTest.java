package com.dorrobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** Edition 002: one cycle paid in the evening or the next morning, walking to the chest, librarian books. */
class TributeCollectionTest {
    private static final long DAY = 24_000L;

    @Test
    void theEveningOrTheNextMorningPaysTheCycleOnce() {
        ServerLevel level = Host.level();
        Villager farmer = Host.village(level, Host.villager(level, VillagerProfession.f_35590_, 4, 1.5D, 1.5D),
            Host.villager(level, VillagerProfession.f_35586_, 1, 1.5D, 1.5D))[0];
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        // 2_500 into day 1 is past both the evening chance and the morning chance to pay day 1.
        Host.runTo(level, DAY + 2_500L);
        // Day 1: the farmer's 1 emerald and 2 bread, paid in the evening and not again in the morning.
        assertEquals(1, Host.count(chest, Items.f_42616_));
        assertEquals(2, Host.count(chest, Items.f_42406_));
        // Day 1 is recorded as paid, which is what keeps the morning pass from paying it again.
        assertEquals(1L, farmer.getPersistentData().m_128454_("DorroBexLastPaidDay"));
        // Day 3, caught up in the morning after an evening without beds: the farmer's 2 and the armorer's 3 with raw iron.
        level.m_7731_(new BlockPos(-10, 64, 20), Blocks.AIR.m_49966_(), 3);
        level.setDayTime(2 * DAY + 9_000L);
        Host.runTo(level, 3 * DAY);
        // Still 1 at the start of day 3, because the evening without the bed paid nothing.
        assertEquals(1, Host.count(chest, Items.f_42616_));
        level.m_7731_(new BlockPos(-10, 64, 20), Blocks.WHITE_BED.m_49966_(), 3);
        Host.runTo(level, 3 * DAY + 2_500L);
        // 1 + 2 + 3 = 6: day 1's emerald plus the farmer's 2 and the armorer's 3 for day 3.
        assertEquals(6, Host.count(chest, Items.f_42616_));
        assertEquals(1, Host.count(chest, Items.f_151050_));
    }

    @Test
    void aFarVillagerWalksToItsChestPaysOnArrivalAndStops() {
        // Distance covered in each window's first 120 ticks, compared at the end to check walking
        // speed.
        double[] walked = new double[2];
        for (int window = 0; window < 2; window++) {
            ServerLevel level = Host.level();
            // Spawned at x 18.75, far outside the 3 blocks that Host.village treats as beside the
            // chest.
            Villager farmer = Host.village(level, Host.villager(level, VillagerProfession.f_35590_, 1, 18.75D, 0.5D))[0];
            // Window 0 starts at 9_000 of day 0, in the evening. Window 1 starts at the beginning
            // of day 1, in the morning.
            level.setDayTime(window == 0 ? 9_000L : DAY);
            Host.runTo(level, level.m_46468_() + 120L);
            walked[window] = 18.75D - farmer.getX();
            assertEquals(0, Host.count(Host.chest(level, Host.ORIGIN), Items.f_42616_));
            // After 120 ticks it is still walking and has paid nothing. Its target x is 0.5, the
            // centre of the chest's column.
            assertFalse(farmer.m_21573_().m_26571_());
            assertEquals(0.5D, farmer.m_21563_().getWanted()[0]);
            Host.runTo(level, level.m_46468_() + 400L);
            assertEquals(1, Host.count(Host.chest(level, Host.ORIGIN), Items.f_42616_));
            assertTrue(farmer.m_21573_().m_26571_());
            // In the evening the pass finds it 2 blocks away, still walking: it pays there and stops.
            assertEquals(window == 0 ? 2.5D : 1.5D, farmer.getX(), 1.0E-6D);
        }
        assertTrue(walked[1] > walked[0], "faster in the morning");
    }

    @Test
    void aLibrarianGivesABookOnlySometimesButSurelyAfterTwoMisses() {
        ServerLevel level = Host.level();
        Villager librarian = Host.village(level, Host.villager(level, VillagerProfession.f_35594_, 1, 1.5D, 1.5D))[0];
        // Two recorded misses make the next book certain.
        librarian.getPersistentData().m_128405_("DorroBexLibrarianMisses", 2);
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        Host.fill(chest, Items.f_42413_);
        level.setDayTime(6 * DAY + 9_000L);
        Host.runTo(level, 6 * DAY + 9_500L);
        // The full chest refuses the book, and it stays owed until there is room.
        assertEquals(2, librarian.getPersistentData().m_128451_("DorroBexLibrarianMisses"));
        // Five empty slots, one per librarian, because a book needs a slot of its own.
        for (int slot = 0; slot < 5; slot++) chest.setItem(slot, ItemStack.f_41583_);
        Host.runTo(level, 6 * DAY + 12_000L);
        assertEquals(0, librarian.getPersistentData().m_128451_("DorroBexLibrarianMisses"));
        // The other four librarians missed or gave a book, each counted.
        int books = Host.count(chest, Items.f_42690_);
        // Sums the miss counter over every villager within 3 blocks of the chest.
        int misses = level.m_45976_(Villager.class, new AABB(Host.ORIGIN).m_82400_(3.0D)).stream()
            .mapToInt(villager -> villager.getPersistentData().m_128451_("DorroBexLibrarianMisses")).sum();
        // The first librarian gave a book and was reset to 0. Each of the other four added either
        // a book or a miss, so the sum is 5.
        assertEquals(5, books + misses);
    }
}
