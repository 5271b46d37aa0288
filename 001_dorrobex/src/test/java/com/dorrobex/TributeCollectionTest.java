/*
 * Checks that a village pays tribute into the chest at Host.ORIGIN as game days pass. Each test
 * builds a fresh level and village through Host, advances time with Host.runTo, then counts items
 * in the chest and reads the villagers' persistent tags for the last paid day and loyalty
 * spending. Times are written as a day number times DAY plus ticks into that day, so 4 * DAY +
 * 12_000 is 12,000 ticks into day 4. The last test loads the JEI plugin instead and reads the
 * chest item's info lines.
 */
package com.dorrobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import mezz.jei.library.load.PluginLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;

/** Edition 001: evening collection of the next day, daytime catch-up, weekly goods and loyalty. */
class TributeCollectionTest {
    /**
     * Ticks per day; day n runs from n * DAY up to (n + 1) * DAY.
     */
    private static final long DAY = 24_000L;

    private static long paidDay(Villager villager) {
        return villager.getPersistentData().m_128454_("DorroBexLastPaidDay");
    }

    private static int spending(Villager villager) {
        return villager.getPersistentData().m_128451_("DorroBexLoyaltySpending");
    }

    @Test
    void theEveningCollectsTheNextDayOnceAndTheStatusAgrees() {
        ServerLevel level = Host.level();
        // Host.village returns the workers passed in, so index 0 is the farmer; it adds four
        // level-1 f_35594_ and five f_35585_ villagers to make ten, which gives Employed 5/5.
        Villager farmer = Host.village(level, Host.villager(level, VillagerProfession.f_35590_, 3, 1.5D, 1.5D))[0];
        Player player = new Player(level);
        level.m_8055_(Host.ORIGIN).m_60734_().m_6227_(level.m_8055_(Host.ORIGIN), level, Host.ORIGIN, player, null, null);
        assertEquals(List.of("Tribute Chest: ACTIVE", "Villagers 10/10  •  Beds 10/10  •  Employed 5/5"),
            player.messages.stream().map(Component::getString).toList());
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        // Nothing is paid by tick 8,999 of day 0, so the payment for day 1 falls between there and
        // the start of day 1.
        Host.runTo(level, 8_999L);
        assertEquals(0, Host.count(chest, Items.f_42616_));
        Host.runTo(level, DAY);
        assertEquals(1, Host.count(chest, Items.f_42616_));
        assertEquals(2, Host.count(chest, Items.f_42406_));
        assertEquals(1L, paidDay(farmer));
    }

    @Test
    void theDayCatchesUpMissedDaysOneAPassAtMostSevenBack() {
        // One run restores the beds on day 7 and one on day 8, on either side of the seven-day
        // limit.
        for (long bedsOnDay : new long[] {7L, 8L}) {
            ServerLevel level = Host.level();
            Host.village(level, Host.villager(level, VillagerProfession.f_35590_, 1, 1.5D, 1.5D));
            // With 9 of 10 beds the village is expected not to pay; setDayTime then jumps ahead
            // without ticking, so the days between are missed.
            level.m_7731_(new BlockPos(-10, 64, 20), Blocks.AIR.m_49966_(), 3);
            Host.runTo(level, 10_000L);
            level.setDayTime(bedsOnDay * DAY + 1_000L);
            level.m_7731_(new BlockPos(-10, 64, 20), Blocks.WHITE_BED.m_49966_(), 3);
            Host.runTo(level, bedsOnDay * DAY + 1_200L);
            // The farmer pays on days 1, 3, 5 and 8; each pass pays one day.
            assertEquals(bedsOnDay == 7L ? 2 : 1, Host.count(Host.chest(level, Host.ORIGIN), Items.f_42616_));
            // By 8,000 ticks in, the day-7 run has caught up a third paying day, while the day-8
            // run, reaching back only seven days, stays at one.
            Host.runTo(level, bedsOnDay * DAY + 8_000L);
            assertEquals(bedsOnDay == 7L ? 3 : 1, Host.count(Host.chest(level, Host.ORIGIN), Items.f_42616_));
        }
    }

    @Test
    void aVillagerSeenFirstCountsAsPaidToTheDayBefore() {
        ServerLevel level = Host.level();
        Host.village(level);
        level.setDayTime(5 * DAY + 1_000L);
        Villager farmer = Host.villager(level, VillagerProfession.f_35590_, 1, 1.5D, 1.5D);
        Host.runTo(level, 5 * DAY + 8_000L);
        // Day 5 is a farmer's emerald day; days 1 and 3 are not owed.
        assertEquals(1, Host.count(Host.chest(level, Host.ORIGIN), Items.f_42616_));
        // Seen first on day 5, the farmer counts as paid to day 4, and the day-5 payment moves the
        // tag to 5.
        assertEquals(5L, paidDay(farmer));
    }

    @Test
    void eachProfessionPaysItsOwnWeek() {
        ServerLevel level = Host.level();
        Host.village(level, Host.villager(level, VillagerProfession.f_35589_, 3, 1.5D, 1.5D),
            Host.villager(level, VillagerProfession.f_35589_, 4, 1.5D, 1.5D),
            Host.villager(level, VillagerProfession.f_35599_, 2, 1.5D, 1.5D));
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        Host.runTo(level, 6 * DAY + 12_000L);
        // Clerics give goods only, on week days 2 and 6, and from level 4 on day 4 too; the two
        // level-1 librarians give a book each on days 2 and 6; the weaponsmith 1 emerald and 2 coal
        // on days 2, 4 and 6.
        assertEquals(5, Host.count(chest, Items.f_42589_));
        assertEquals(4, Host.count(chest, Items.f_42517_));
        assertEquals(3, Host.count(chest, Items.f_42616_));
        assertEquals(6, Host.count(chest, Items.f_42413_));
    }

    @Test
    void tradesBuildLoyaltyThatEmeraldDaysPayOutAsFarAsTheChestTakes() {
        ServerLevel level = Host.level();
        Player player = new Player(level);
        Villager armorer = Host.village(level, Host.villager(level, VillagerProfession.f_35586_, 1, 1.5D, 1.5D))[0];
        Host.runTo(level, 3 * DAY);
        armorer.trade(player, new MerchantOffer(new ItemStack(Items.f_42616_, 70), new ItemStack(Items.f_42616_, 5)));
        armorer.trade(player, new MerchantOffer(new ItemStack(Items.f_42517_, 9), ItemStack.f_41583_));
        assertEquals(75, spending(armorer));
        TributeChestBlockEntity chest = Host.chest(level, Host.ORIGIN);
        // Every slot holds a full f_42413_ stack except slot 0, with room for 4 more f_42616_, and
        // slot 1, left empty.
        Host.fill(chest, Items.f_42413_);
        chest.setItem(0, new ItemStack(Items.f_42616_, 60));
        chest.setItem(1, ItemStack.f_41583_);
        // Day 5 pays 1 emerald and raw iron; of the bonus of 7 only 3 fit, so 30 of the 75 are spent.
        Host.runTo(level, 4 * DAY + 12_000L);
        // 64 = 60 + the day's 1 + 3 of the bonus; the bonus is 75 / 10 = 7, and 3 paid at 10 each
        // leaves 75 - 30 = 45, while slot 1 takes the f_151050_.
        assertEquals(64, Host.count(chest, Items.f_42616_));
        assertEquals(1, Host.count(chest, Items.f_151050_));
        assertEquals(45, spending(armorer));
        armorer.trade(player, new MerchantOffer(new ItemStack(Items.f_42616_, 20_000), ItemStack.f_41583_));
        assertEquals(10_000, spending(armorer));
    }

    @Test
    void jeiShowsFourInfoLinesForTheChest() throws Exception {
        Host.start();
        PluginLoader jei = PluginLoader.load(Path.of("target/classes"), getClass().getClassLoader());
        List<String> lines = jei.getInfo(DorroBex.TRIBUTE_CHEST_ITEM.get()).stream().map(Component::getString).toList();
        assertEquals(4, lines.size());
        lines.forEach(line -> assertFalse(line.startsWith("jei."), line));
    }
}
