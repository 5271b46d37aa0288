/*
 * Checks evening collection and the one-day-per-pass catch-up, that a loyalty bonus goes into the
 * chest before a villager's goods, with the day counted as paid even when the goods find no room,
 * and that books refused by a full chest stay owed. Each test builds its village through Host,
 * moves the clock with Host.runTo and inspects the chest and the villagers' persistent tags.
 */
package com.dorrobex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

/** Edition 003: evening collection and daytime catch-up, loyalty before goods, librarians' books. */
class TributeCollectionTest {
    private static final long DAY = 24_000L;

    @Test
    void theEveningCollectsTheNextDayAndTheDayCatchesUpOneAPass() {
        ServerLevel level = Host.level();
        Host.village(level, Host.villager(level, VillagerProfession.f_35590_, 1, 1.5D, 1.5D));
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        Host.runTo(level, DAY);
        assertEquals(1, Host.count(chest, Items.f_42616_));
        // Days 2 to 5 were missed; days 3 and 5 pay the farmer an emerald, one pass after the other.
        level.setDayTime(5 * DAY);
        // Each pass pays one missed day: 100 ticks in, day 3 is paid, and a later pass before tick
        // 1,000 pays day 5.
        Host.runTo(level, 5 * DAY + 100L);
        assertEquals(2, Host.count(chest, Items.f_42616_));
        Host.runTo(level, 5 * DAY + 1_000L);
        assertEquals(3, Host.count(chest, Items.f_42616_));
    }

    @Test
    void loyaltyIsPaidWithTheEmeraldsAndGoodsOnlyIfThereIsRoomLeft() {
        ServerLevel level = Host.level();
        Villager armorer = Host.village(level, Host.villager(level, VillagerProfession.f_35586_, 1, 1.5D, 1.5D))[0];
        Host.runTo(level, 3 * DAY);
        // A trade costing 25 f_42616_ gives a bonus of 25 / 10 = 2, and paying it takes 20,
        // leaving 5.
        armorer.trade(new Player(level), new MerchantOffer(new ItemStack(Items.f_42616_, 25), ItemStack.f_41583_));
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        Host.fill(chest, Items.f_42413_);
        // Slot 0 has room for 4 and no slot is empty, so 60 + 1 + 2 = 63 and nothing is left for
        // the f_151050_.
        chest.setItem(0, new ItemStack(Items.f_42616_, 60));
        // Day 5: 1 emerald and a bonus of 2 fit, the raw iron doesn't, and the day is paid all the same.
        Host.runTo(level, 4 * DAY + 12_000L);
        assertEquals(63, Host.count(chest, Items.f_42616_));
        assertEquals(0, Host.count(chest, Items.f_151050_));
        assertEquals(5, armorer.getPersistentData().m_128451_("DorroBexLoyaltySpending"));
        assertEquals(5L, armorer.getPersistentData().m_128454_("DorroBexLastPaidDay"));
    }

    @Test
    void masterLibrariansAndLibrariansWithTwoMissesAlwaysGiveABook() {
        ServerLevel level = Host.level();
        Villager master = Host.villager(level, VillagerProfession.f_35594_, 5, 1.5D, 1.5D);
        Villager novice = Host.villager(level, VillagerProfession.f_35594_, 1, 1.5D, 1.5D);
        novice.getPersistentData().m_128405_("DorroBexLibrarianMisses", 2);
        // Five workers take Host's first five places, so the village adds only five level-1
        // f_35585_ villagers and no f_35594_ fillers.
        Host.village(level, master, novice, Host.villager(level, VillagerProfession.f_35586_, 1, 1.5D, 1.5D),
            Host.villager(level, VillagerProfession.f_35586_, 1, 1.5D, 1.5D), Host.villager(level, VillagerProfession.f_35586_, 1, 1.5D, 1.5D));
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        Host.fill(chest, Items.f_42413_);
        Host.runTo(level, 2 * DAY + 9_500L);
        // The full chest refuses the books, and they stay owed until there is room.
        assertEquals(2, novice.getPersistentData().m_128451_("DorroBexLibrarianMisses"));
        // Each book needs a slot of its own; four free slots leave room for both.
        for (int slot = 0; slot < 4; slot++) chest.setItem(slot, ItemStack.f_41583_);
        Host.runTo(level, 2 * DAY + 12_000L);
        assertEquals(2, Host.count(chest, Items.f_42690_));
        assertEquals(0, novice.getPersistentData().m_128451_("DorroBexLibrarianMisses"));
    }
}
