/*
 * Registers a tribute chest block, its item and block entity, and runs a server-side tribute
 * system in which villagers pay emeralds and profession goods into nearby tribute chests. Chest
 * positions are tracked per dimension in a shared static map that registerChest and
 * unregisterChest maintain and that level unload clears. On every 100th tick value, during the
 * evening window or the daytime catch-up window, the level tick handler gathers villagers around
 * chests, assigns each to its nearest logical chest and finds at most one due day per working
 * villager. It deposits that payment only if the chest's community meets the population, bed and
 * worker thresholds. Trades add emerald spending to a per-villager loyalty counter, and every ten
 * spent later becomes one bonus emerald.
 */
package com.dorrobex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(DorroBex.MOD_ID)
public final class DorroBex {
    public static final String MOD_ID = "dorrobex";
    /**
     * Radius in blocks, used for the box of each entity search, for the squared distance check and
     * for the bed query.
     */
    public static final int COMMUNITY_RADIUS = 150;
    /**
     * These three thresholds must all be met at once for CommunityStatus.active to be true.
     */
    public static final int REQUIRED_POPULATION = 10;
    public static final int REQUIRED_BEDS = 10;
    public static final int REQUIRED_WORKERS = 5;
    /**
     * Both are positions within a 24000-tick day: evening collection runs from 9000 up to but not
     * including 12000, and daytime catch-up runs before 9000.
     */
    private static final long EVENING_START = 9000L;
    private static final long BEDTIME_START = 12000L;
    /**
     * Keys in each villager's persistent data: the last day index settled, and the loyalty
     * spending counter, which trades cap at 10000.
     */
    private static final String LAST_PAID_DAY = "DorroBexLastPaidDay";
    private static final String LOYALTY_SPENDING = "DorroBexLoyaltySpending";
    /**
     * How far back a stored last-paid day may lie before it is reset instead of caught up.
     */
    private static final long MAX_CATCH_UP_DAYS = 7L;
    private static final int[] WEEKLY_EMERALD_SCHEDULE = { 1, 0, 1, 0, 1, 0, 1 };
    /**
     * Pool for one profession's donation; one entry is picked at random and given as a single
     * item.
     */
    private static final Item[] ANIMAL_SPAWN_EGGS = {Items.f_151060_, Items.f_42547_, Items.f_42548_,
            Items.f_243767_, Items.f_42550_, Items.f_42552_, Items.f_42553_, Items.f_42554_, Items.f_42556_,
            Items.f_42557_, Items.f_42563_, Items.f_220213_, Items.f_151061_, Items.f_151062_, Items.f_42567_,
            Items.f_42622_, Items.f_42624_, Items.f_42625_, Items.f_42626_, Items.f_42627_, Items.f_42628_,
            Items.f_42630_, Items.f_42634_, Items.f_42635_, Items.f_42636_, Items.f_42638_, Items.f_42639_,
            Items.f_271374_, Items.f_42646_, Items.f_42596_, Items.f_220214_, Items.f_42597_, Items.f_42598_,
            Items.f_42599_, Items.f_42606_};
    /**
     * Pool for another profession's donation; one entry is picked at random, with a count that
     * grows with worker level.
     */
    private static final Item[] FLOWERS = {Items.f_41939_,
            Items.f_41940_, Items.f_41941_, Items.f_41942_, Items.f_41943_, Items.f_41944_,
            Items.f_41945_, Items.f_41946_, Items.f_41947_, Items.f_41948_,
            Items.f_41949_, Items.f_41950_};
    /**
     * Filled lazily on first use and then reused; volatile so a list written by one thread is seen
     * whole by others, and two threads racing only build the same list twice.
     */
    private static volatile List<Enchantment> cachedEnchantments = null;
    /**
     * Squared once so distance checks compare squared values with no square root; 150 times 150
     * gives 22500.
     */
    private static final double COMMUNITY_RADIUS_SQUARED = COMMUNITY_RADIUS * COMMUNITY_RADIUS;

    /**
     * The entries are added here but only attached to the mod event bus in the constructor; the
     * registry objects below resolve only after that registration.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_,
            MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            Registries.f_256922_, MOD_ID);

    /**
     * The item and block entity suppliers both call TRIBUTE_CHEST.get(), so they rely on the block
     * being registered before they run.
     */
    public static final RegistryObject<Block> TRIBUTE_CHEST = BLOCKS.register("tribute_chest",
            () -> new TributeChestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50087_).m_60913_(3.0F, 6.0F)));
    public static final RegistryObject<Item> TRIBUTE_CHEST_ITEM = ITEMS.register("tribute_chest", () ->
            new TributeChestItem(TRIBUTE_CHEST.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<TributeChestBlockEntity>> TRIBUTE_CHEST_ENTITY =
            BLOCK_ENTITIES.register("tribute_chest", () -> BlockEntityType.Builder.m_155273_(
                    TributeChestBlockEntity::new, TRIBUTE_CHEST.get()).m_58966_(null));

    /**
     * Set of chest positions per dimension key; registerChest adds, while unregisterChest and the
     * tick prune remove, and level unload drops a dimension's whole set.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> LOADED_CHESTS = new HashMap<>();

    public DorroBex() {
        // Attaches the three deferred registers and the creative tab listener to the mod bus; the
        // Forge bus handlers are picked up through the annotation on ForgeEvents.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(DorroBex::addCreativeTabItems);
    }

    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // The chest item is added only when the tab being built matches this one key; other tabs
        // are left unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(TRIBUTE_CHEST_ITEM);
        }
    }

    static void registerChest(ServerLevel level, BlockPos pos) {
        // Creates the dimension's set on first use; the stored value is pos.m_7949_(), so later
        // lookups and removals rely on BlockPos equality.
        LOADED_CHESTS.computeIfAbsent(level.m_46472_(), key -> new HashSet<>()).add(pos.m_7949_());
    }

    static void unregisterChest(ServerLevel level, BlockPos pos) {
        // A dimension with no set yet, or a position never added, makes this a no-op.
        Set<BlockPos> positions = LOADED_CHESTS.get(level.m_46472_());
        if (positions != null) {
            positions.remove(pos);
        }
    }

    /**
     * Snapshot of one logical chest's community, built both by getCommunityStatus and by the tick
     * handler.
     */
    public record CommunityStatus(int population, int beds, int workers) {
        public boolean active() {
            // Every threshold must hold, so 12 members, 10 beds and 4 workers stays inactive
            // because workers fall short of 5.
            return population >= REQUIRED_POPULATION && beds >= REQUIRED_BEDS &&
                    workers >= REQUIRED_WORKERS;
        }
    }

    // Counts the community members assigned to this chest, the workers among them and the beds
    // within the community radius.
    public static CommunityStatus getCommunityStatus(ServerLevel level, BlockPos chest) {
        // Both halves of a double chest map to the half with the smaller packed position
        // (m_121878_), so querying either half yields the same community.
        BlockPos partner = TributeChestBlock.findPartner(level, chest, level.m_8055_(chest));
        BlockPos logicalChest = partner != null && partner.m_121878_() < chest.m_121878_() ? partner : chest;
        int population = 0;
        int workers = 0;
        // The box only bounds the search; membership is decided by findAssignedLogicalChest, so a
        // villager nearer another registered chest is counted there instead.
        AABB area = new AABB(logicalChest).m_82400_(COMMUNITY_RADIUS);
        for (Villager villager : level.m_45976_(Villager.class, area)) {
            // Uses the same nearest-chest rule as the tick handler, so the status shown here
            // agrees with which villagers actually pay.
            if (isCommunityMember(villager) && logicalChest.equals(findAssignedLogicalChest(level, villager))) {
                population++;
                if (isWorkingVillager(villager)) {
                    workers++;
                }
            }
        }
        // Count every bed in range, occupied or not.
        int beds = (int) level.m_8904_()
                .m_27181_(holder -> holder.m_203565_(PoiTypes.f_218060_), logicalChest, COMMUNITY_RADIUS,
                        PoiManager.Occupancy.ANY)
                .count();
        return new CommunityStatus(population, beds, workers);
    }

    /**
     * Mirrors the per-villager assignment in onLevelTick but scans the whole registered set rather
     * than a pruned list; returns null when no registered chest is within the radius.
     */
    private static BlockPos findAssignedLogicalChest(ServerLevel level, Villager villager) {
        Set<BlockPos> registered = LOADED_CHESTS.get(level.m_46472_());
        if (registered == null) {
            return null;
        }
        BlockPos bestLogical = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos half : registered) {
            // Positions failing either check are ignored here without being removed from the set.
            if (level.m_46749_(half) && level.m_7702_(half) instanceof TributeChestBlockEntity) {
                // Distance is measured to each half of a double chest, but the villager is
                // assigned to the whole logical chest.
                double distance = villager.m_20183_().m_123331_(half);
                // Skip halves out of range before resolving the partner.
                if (distance > COMMUNITY_RADIUS_SQUARED) {
                    continue;
                }
                BlockPos partner = TributeChestBlock.findPartner(level, half, level.m_8055_(half));
                BlockPos logical = partner != null && partner.m_121878_() < half.m_121878_() ? partner : half;
                // Distance ties go to the smaller packed logical position so the result does not
                // depend on HashSet iteration order; two chests both 100 squared blocks away pick
                // the one whose logical m_121878_ is lower.
                if (distance < bestDistance || (distance == bestDistance && (bestLogical == null ||
                        logical.m_121878_() < bestLogical.m_121878_()))) {
                    bestDistance = distance;
                    bestLogical = logical;
                }
            }
        }
        return bestLogical;
    }

    private static boolean isCommunityMember(Villager villager) {
        // Members exclude villagers for which m_6162_ is true and one profession; non-workers can
        // still be members, counting toward population but not workers.
        return !villager.m_6162_() && villager.m_7141_().m_35571_() !=
                VillagerProfession.f_35596_;
    }

    /**
     * f_35596_ is excluded from both membership and work, while f_35585_ is a member but never a
     * worker.
     */
    private static boolean isWorkingVillager(Villager villager) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        return profession != VillagerProfession.f_35585_ && profession != VillagerProfession.f_35596_;
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents {
        @SubscribeEvent
        public static void onVillagerTrade(TradeWithVillagerEvent event) {
            // When m_5776_ is true for the entity's level, or the merchant is not a Villager,
            // nothing is recorded.
            if (event.getEntity().m_9236_().m_5776_() || !(event.getAbstractVillager() instanceof Villager villager)) {
                return;
            }
            VillagerProfession profession = villager.m_7141_().m_35571_();
            // Goods-only donors and non-workers collect no loyalty.
            if (profession == VillagerProfession.f_35594_ || profession == VillagerProfession.f_35589_ ||
                    profession == VillagerProfession.f_35585_ || profession == VillagerProfession.f_35596_) {
                return;
            }
            MerchantOffer offer = event.getMerchantOffer();
            // Both stacks of the offer are checked and only emerald stacks add their count, so a
            // cost of 12 emeralds plus a non-emerald item gives 12.
            int emeraldsSpent = emeraldCost(offer.m_45358_()) + emeraldCost(offer.m_45364_());
            if (emeraldsSpent > 0) {
                int existing = villager.getPersistentData().m_128451_(LOYALTY_SPENDING);
                // The 10000 cap limits a single loyalty bonus to 1000 emeralds.
                villager.getPersistentData().m_128405_(LOYALTY_SPENDING, Math.min(10000, existing +
                        emeraldsSpent));
            }
        }

        private static int emeraldCost(ItemStack stack) {
            // Any other item counts as zero, so trades paid only in goods add no loyalty.
            return stack.m_150930_(Items.f_42616_) ? stack.m_41613_() : 0;
        }

        @SubscribeEvent
        public static void onLevelTick(TickEvent.LevelTickEvent event) {
            // Runs once per tick, at the END phase, on server levels only.
            if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
                return;
            }
            long dayTime = level.m_46468_();
            // floorDiv and floorMod keep the split right even for negative day time; 33000 gives
            // day 1 at time 9000, which is inside the evening window.
            long currentDay = Math.floorDiv(dayTime, 24000L);
            long timeOfDay = Math.floorMod(dayTime, 24000L);
            // Work is limited to ticks where m_46467_ is a multiple of 100, so catch-up advances
            // each villager by at most one due day per such tick.
            if (level.m_46467_() % 100L != 0L) {
                return;
            }
            // On day 0 only the evening window can run, because daytime catch-up needs currentDay
            // above zero.
            boolean eveningCollection = timeOfDay >= EVENING_START && timeOfDay < BEDTIME_START;
            // During the day, payments missed since the last collection are caught up. Progress is
            // kept per villager as lastPaidDay.
            boolean daytimeCatchUp = currentDay > 0L && timeOfDay < EVENING_START;
            if (!eveningCollection && !daytimeCatchUp) {
                return;
            }
            Set<BlockPos> registered = LOADED_CHESTS.get(level.m_46472_());
            if (registered == null || registered.isEmpty()) {
                return;
            }
            ArrayList<BlockPos> chests = new ArrayList<>();
            // Positions where m_46749_ is false stay registered but are skipped this pass; checked
            // positions whose block entity is no longer a tribute chest are pruned, and the rest
            // go into chests.
            registered.removeIf(pos -> {
                if (!level.m_46749_(pos)) {
                    return false;
                }
                boolean invalid = !(level.m_7702_(pos) instanceof TributeChestBlockEntity);
                if (!invalid) {
                    chests.add(pos);
                }
                return invalid;
            });
            if (chests.isEmpty()) {
                return;
            }

            // A double chest can be found by scanning either half. Resolve the partner before
            // collecting villagers so both halves are treated as one.
            Set<BlockPos> logicalChestSet = new HashSet<>();
            Map<BlockPos, BlockPos> logicalByHalf = new HashMap<>();
            // logicalByHalf lets the assignment loop map any half to its logical key without
            // resolving the partner again per villager.
            for (BlockPos chest : chests) {
                BlockPos partner = TributeChestBlock.findPartner(level, chest, level.m_8055_(chest));
                BlockPos logical = partner != null && partner.m_121878_() < chest.m_121878_() ? partner : chest;
                logicalChestSet.add(logical);
                logicalByHalf.put(chest, logical);
            }
            // Collect community members within the radius of either half of any chest.
            Set<Villager> nearbyVillagers = new HashSet<>();
            for (BlockPos chest : chests) {
                // Searching around each half and then checking the squared distance covers
                // villagers near either side of a double chest; the set drops villagers found by
                // both searches.
                AABB area = new AABB(chest).m_82400_(COMMUNITY_RADIUS);
                for (Villager villager : level.m_45976_(Villager.class, area)) {
                    if (isCommunityMember(villager) &&
                            villager.m_20183_().m_123331_(chest) <= COMMUNITY_RADIUS_SQUARED) {
                        nearbyVillagers.add(villager);
                    }
                }
            }
            if (nearbyVillagers.isEmpty()) {
                return;
            }

            // Assign each villager to one chest for the whole evaluation. The nearest chest wins;
            // ties resolve to the smaller logical position.
            ArrayList<Villager> villagers = new ArrayList<>(nearbyVillagers);
            Map<Villager, BlockPos> assignedChest = new HashMap<>();
            for (Villager villager : villagers) {
                BlockPos bestLogical = null;
                double bestDistance = Double.MAX_VALUE;
                // Only halves that survived the prune are considered, unlike
                // findAssignedLogicalChest, which scans every registered position.
                for (BlockPos half : chests) {
                    double distance = villager.m_20183_().m_123331_(half);
                    if (distance > COMMUNITY_RADIUS_SQUARED) continue;
                    BlockPos logical = logicalByHalf.get(half);
                    if (distance < bestDistance || (distance == bestDistance && (bestLogical == null ||
                            logical.m_121878_() < bestLogical.m_121878_()))) {
                        bestDistance = distance;
                        bestLogical = logical;
                    }
                }
                // A villager with no chest in range gets no entry, so it is skipped for counting
                // and for payment.
                if (bestLogical != null) assignedChest.put(villager, bestLogical);
            }
            // In the evening the next day is already payable: on day 3 after 9000 days up to 4 are
            // payable, while before 9000 only up to day 3.
            long latestPayableDay = eveningCollection ? currentDay + 1L : currentDay;
            Map<Villager, Long> dueVillagers = new HashMap<>();
            for (Villager villager : villagers) {
                if (!isWorkingVillager(villager)) {
                    continue;
                }
                long lastPaidDay;
                if (!villager.getPersistentData().m_128441_(LAST_PAID_DAY)) {
                    // A villager seen for the first time is treated as paid up through the previous day.
                    lastPaidDay = Math.max(0L, latestPayableDay - 1L);
                    villager.getPersistentData().m_128356_(LAST_PAID_DAY, lastPaidDay);
                } else {
                    lastPaidDay = villager.getPersistentData().m_128454_(LAST_PAID_DAY);
                    // Catch up at most one week; a marker outside that range is reset to the previous day.
                    long oldestRetainedDay = Math.max(0L, latestPayableDay - MAX_CATCH_UP_DAYS);
                    // With latestPayableDay 20 the window is 13 to 20; a marker of 10 or 25 is
                    // rewritten to 19, while 13 lets days 14 through 20 be checked.
                    if (lastPaidDay > latestPayableDay || lastPaidDay < oldestRetainedDay) {
                        lastPaidDay = Math.max(0L, latestPayableDay - 1L);
                        villager.getPersistentData().m_128356_(LAST_PAID_DAY, lastPaidDay);
                    }
                }
                // Payable day indices start at 1, so day 0 is never examined.
                long nextDay = Math.max(1L, lastPaidDay + 1L);
                VillagerProfession profession = villager.m_7141_().m_35571_();
                for (; nextDay <= latestPayableDay; nextDay++) {
                    // Day 1 maps to weekDay 0, day 7 to 6 and day 8 back to 0.
                    int weekDay = (int) Math.floorMod(nextDay - 1L, 7L);
                    int emeraldAmount = emeraldPaymentFor(profession, weekDay);
                    // Librarians and clerics pay no emeralds, so their donation days are due as well.
                    boolean goodsOnlyDay = isProfessionDonationDay(profession, weekDay,
                            villager.m_7141_().m_35576_()) &&
                            (profession == VillagerProfession.f_35594_ || profession ==
                                    VillagerProfession.f_35589_);
                    // The first day that owes something ends the scan and becomes the due day; its
                    // marker is written only after a successful deposit further down.
                    if (emeraldAmount > 0 || goodsOnlyDay) {
                        dueVillagers.put(villager, nextDay);
                        break;
                    }
                    // Nothing is due on this day, so mark it as paid.
                    villager.getPersistentData().m_128356_(LAST_PAID_DAY, nextDay);
                }
            }
            if (dueVillagers.isEmpty()) {
                return;
            }
            Map<BlockPos, CommunityStatus> statuses = new HashMap<>();
            Map<BlockPos, int[]> communityCounts = new HashMap<>();
            // Every logical chest starts with zero members and zero workers, so a chest with no
            // assigned villagers still gets a status, which is inactive.
            for (BlockPos logical : logicalChestSet) communityCounts.put(logical, new int[2]);
            for (Villager villager : villagers) {
                // counts[0] counts every assigned member, including non-workers, and counts[1]
                // only workers.
                int[] counts = communityCounts.get(assignedChest.get(villager));
                if (counts != null) {
                    counts[0]++;
                    if (isWorkingVillager(villager)) counts[1]++;
                }
            }
            for (BlockPos statusKey : logicalChestSet) {
                int[] counts = communityCounts.get(statusKey);
                // Beds are counted around the logical chest position only, not around the partner
                // half.
                int beds = (int) level.m_8904_().m_27181_(holder -> holder.m_203565_(PoiTypes.f_218060_),
                        statusKey, COMMUNITY_RADIUS, PoiManager.Occupancy.ANY).count();
                statuses.put(statusKey, new CommunityStatus(counts[0], beds, counts[1]));
            }

            // Each due villager pays into its assigned chest if that community is active.
            for (Map.Entry<Villager, Long> dueEntry : dueVillagers.entrySet()) {
                Villager villager = dueEntry.getKey();
                // The weekday is recomputed from the stored due day so the payment matches the day
                // found in the scan, not the current day.
                long paidDayMarker = dueEntry.getValue();
                VillagerProfession profession = villager.m_7141_().m_35571_();
                int weekDay = (int) Math.floorMod(paidDayMarker - 1L, 7L);
                int emeraldAmount = emeraldPaymentFor(profession, weekDay);
                // The bonus is computed before the community check, but spending is only reduced
                // after the chest accepts it.
                int loyaltyBonus = loyaltyBonusFor(villager, emeraldAmount);
                boolean donationDay = isProfessionDonationDay(profession, weekDay,
                        villager.m_7141_().m_35576_());
                BlockPos assigned = assignedChest.get(villager);
                CommunityStatus assignedStatus = assigned == null ? null : statuses.get(assigned);
                // A missing or inactive community skips payment without moving the marker, so the
                // same day stays due.
                if (assignedStatus == null || !assignedStatus.active()) {
                    continue;
                }
                boolean paysNoEmeralds = profession == VillagerProfession.f_35594_ ||
                        profession == VillagerProfession.f_35589_;
                // If the logical position no longer holds a tribute chest entity, nothing is paid
                // and the marker is left unchanged.
                if (level.m_7702_(assigned) instanceof TributeChestBlockEntity chest) {
                    boolean paymentAccepted;
                    if (paysNoEmeralds) {
                        ItemStack weeklyDonation = donationDay ?
                                professionDonationForDay(villager, level, weekDay) : ItemStack.f_41583_;
                        // On a non-donation day the empty stack counts as accepted, so the day is
                        // settled with no deposit.
                        paymentAccepted = weeklyDonation.m_41619_() || chest.deposit(weeklyDonation);
                    } else {
                        // Emeralds and bonus goods are deposited together; the result is the number
                        // of loyalty emeralds accepted, or negative if the payment was refused.
                        ItemStack emeraldPayment = new ItemStack(Items.f_42616_, emeraldAmount);
                        ItemStack bonus = donationDay ?
                                professionDonationForDay(villager, level, weekDay) : ItemStack.f_41583_;
                        ItemStack loyaltyPayment = new ItemStack(Items.f_42616_, loyaltyBonus);
                        // With 1 base emerald, a bonus good and a loyalty bonus of 5, a chest that
                        // accepts only 3 loyalty emeralds returns 3, and only 3 are charged
                        // against spending.
                        int loyaltyAccepted = chest.depositAllWithPartialFinal(emeraldPayment, bonus, loyaltyPayment);
                        paymentAccepted = loyaltyAccepted >= 0;
                        loyaltyBonus = Math.max(0, loyaltyAccepted);
                    }
                    if (!paymentAccepted) {
                        // Leave the day unpaid so it is retried later.
                        continue;
                    }
                    if (loyaltyBonus > 0) {
                        // Charges 10 spending per accepted bonus emerald, so bonus emeralds the
                        // chest refused cost no loyalty.
                        claimLoyaltyBonus(villager, loyaltyBonus);
                    }
                    // Settling only after acceptance means a refused payment retries the same day
                    // on the next run.
                    villager.getPersistentData().m_128356_(LAST_PAID_DAY, paidDayMarker);
                }
            }
        }

        private static int loyaltyBonusFor(Villager villager, int baseEmeralds) {
            // Days with no emeralds earn no bonus, so goods-only days never consume loyalty.
            if (baseEmeralds <= 0) {
                return 0;
            }
            // Integer division: spending of 57 gives a bonus of 5, and anything below 10 gives
            // none.
            return villager.getPersistentData().m_128451_(LOYALTY_SPENDING) / 10;
        }

        private static void claimLoyaltyBonus(Villager villager, int bonus) {
            int spending = villager.getPersistentData().m_128451_(LOYALTY_SPENDING);
            // Spending of 57 with 3 accepted becomes 27; the clamp keeps it from going below zero.
            villager.getPersistentData().m_128405_(LOYALTY_SPENDING, Math.max(0, spending - bonus * 10));
        }

        /**
         * Every emerald day pays exactly 1; professions differ only in which three weekdays they
         * pay, and any profession not listed uses days 0, 2 and 4.
         */
        private static int emeraldPaymentFor(VillagerProfession profession, int weekDay) {
            // Librarians and clerics donate goods only.
            if (profession == VillagerProfession.f_35594_ || profession == VillagerProfession.f_35589_) {
                return 0;
            }
            if (profession == VillagerProfession.f_35586_ || profession == VillagerProfession.f_35599_ ||
                    profession == VillagerProfession.f_35598_) {
                return weekDay == 2 || weekDay == 4 || weekDay == 6 ? 1 : 0;
            }
            if (profession == VillagerProfession.f_35592_ || profession == VillagerProfession.f_35588_ ||
                    profession == VillagerProfession.f_35593_ || profession == VillagerProfession.f_35595_ ||
                    profession == VillagerProfession.f_35591_) {
                return weekDay == 0 || weekDay == 2 || weekDay == 4 ? 1 : 0;
            }
            if (profession == VillagerProfession.f_35587_) {
                return weekDay == 1 || weekDay == 3 || weekDay == 5 ? 1 : 0;
            }
            if (profession == VillagerProfession.f_35597_) {
                return weekDay == 1 || weekDay == 4 || weekDay == 6 ? 1 : 0;
            }
            return weekDay == 0 || weekDay == 2 || weekDay == 4 ? 1 : 0;
        }

        private static boolean isProfessionDonationDay(VillagerProfession profession, int weekDay,
                int villagerLevel) {
            // Donation days are separate from the emerald schedule; weekDay 0 is the first day of
            // each seven-day cycle, and professions not listed here never have a donation day.
            if (profession == VillagerProfession.f_35590_) return weekDay == 0 || weekDay == 2 || weekDay == 4;
            if (profession == VillagerProfession.f_35586_ || profession == VillagerProfession.f_35599_ ||
                    profession == VillagerProfession.f_35598_) return weekDay == 2 || weekDay == 4 || weekDay == 6;
            if (profession == VillagerProfession.f_35592_) return weekDay == 0 || weekDay == 2 || weekDay == 4;
            if (profession == VillagerProfession.f_35587_) return weekDay == 5;
            if (profession == VillagerProfession.f_35597_) return weekDay == 1 || weekDay == 4;
            if (profession == VillagerProfession.f_35594_) return weekDay == 2 || weekDay == 6;
            if (profession == VillagerProfession.f_35589_) {
                // Clerics of level 4 and up gain a third donation day.
                if (villagerLevel >= 4) {
                    return weekDay == 2 || weekDay == 4 || weekDay == 6;
                }
                return weekDay == 2 || weekDay == 6;
            }
            if (profession == VillagerProfession.f_35591_) return weekDay == 6;
            return false;
        }

        @SubscribeEvent
        public static void onLevelUnload(LevelEvent.Unload event) {
            if (event.getLevel() instanceof ServerLevel level) {
                // Drops the dimension's positions, so a reloaded level has none until chests
                // register again.
                LOADED_CHESTS.remove(level.m_46472_());
            }
        }

        private static ItemStack professionDonation(Villager villager, ServerLevel level) {
            // This branch returns a fixed item for f_35594_ below level 3, so the enchanted book
            // path further down only runs at level 3 and above.
            if (villager.m_7141_().m_35571_() == VillagerProfession.f_35594_ &&
                    villager.m_7141_().m_35576_() < 3) {
                return new ItemStack(Items.f_42517_);
            }
            if (villager.m_7141_().m_35571_() == VillagerProfession.f_35590_) {
                // Count is (level + 1) / 2 with integer division: level 1 gives 1, level 3 gives 2
                // and level 5 gives 3.
                return new ItemStack(Items.f_42406_, (villager.m_7141_().m_35576_() + 1) / 2);
            }
            if (villager.m_7141_().m_35571_() == VillagerProfession.f_35589_) {
                return clericDonation(villager, level);
            }
            if (villager.m_7141_().m_35571_() == VillagerProfession.f_35599_ &&
                    villager.m_7141_().m_35576_() == 5 && level.m_213780_().m_188501_() < 0.10F) {
                return new ItemStack(Items.f_42415_);
            }
            if (villager.m_7141_().m_35571_() == VillagerProfession.f_35591_) {
                return new ItemStack(Items.f_42656_);
            }
            VillagerProfession profession = villager.m_7141_().m_35571_();
            // Clamped to 1 through 5; counts of 1 + workerLevel / 2 give 1 at level 1, 2 at levels
            // 2 and 3, and 3 at levels 4 and 5.
            int workerLevel = Math.max(1, Math.min(5, villager.m_7141_().m_35576_()));
            if (profession == VillagerProfession.f_35594_) {
                List<Enchantment> enchantments = cachedEnchantments;
                if (enchantments == null) {
                    // The registry's entries are listed once, and each enchantment in the list is
                    // equally likely to be picked.
                    enchantments = BuiltInRegistries.f_256876_.m_123024_().toList();
                    cachedEnchantments = enchantments;
                }
                if (enchantments.isEmpty()) {
                    return ItemStack.f_41583_;
                }
                Enchantment enchantment = enchantments.get(level.m_213780_().m_188503_(enchantments.size()));
                // Masters always give the maximum level; lower levels raise it step by step with a
                // chance that grows with the worker level.
                int enchantmentLevel = enchantment.m_44702_();
                if (workerLevel == 5) {
                    enchantmentLevel = enchantment.m_6586_();
                } else {
                    // Chance per step is 0.60 at level 3 and 0.70 at level 4; each step rolls
                    // again, so a level 3 worker reaches level 3 on an enchantment that starts at
                    // 1 and allows at least 3 with chance 0.36.
                    float levelUpChance = 0.30F + workerLevel * 0.10F;
                    while (enchantmentLevel < enchantment.m_6586_() && level.m_213780_().m_188501_() <
                            levelUpChance) {
                        enchantmentLevel++;
                    }
                }
                ItemStack book = new ItemStack(Items.f_42690_);
                EnchantedBookItem.m_41153_(book, new EnchantmentInstance(enchantment, enchantmentLevel));
                return book;
            }
            if (profession == VillagerProfession.f_35586_) {
                return new ItemStack(Items.f_151050_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35599_) {
                return new ItemStack(Items.f_42413_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35598_) {
                return new ItemStack(Items.f_42484_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35592_) {
                return new ItemStack(Items.f_42402_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35587_) {
                // One random entry from the pool, as a single item.
                return new ItemStack(ANIMAL_SPAWN_EGGS[level.m_213780_().m_188503_(ANIMAL_SPAWN_EGGS.length)]);
            }
            if (profession == VillagerProfession.f_35597_) {
                return new ItemStack(FLOWERS[level.m_213780_().m_188503_(FLOWERS.length)], 1 + workerLevel / 2);
            }
            return ItemStack.f_41583_;
        }

        private static ItemStack clericDonation(Villager villager, ServerLevel level) {
            int workerLevel = villager.m_7141_().m_35576_();
            // At level 5 the roll has three outcomes, so roll 2 comes up one time in three; below
            // level 5 only rolls 0 and 1 occur.
            int roll = level.m_213780_().m_188503_(workerLevel >= 5 ? 3 : 2);
            if (roll == 2) {
                return new ItemStack(Items.f_42612_);
            }
            boolean upgraded = false;
            // Masters always give the stronger potion; levels 3 and 4 have a 25% or 50% chance.
            if (workerLevel == 5) {
                upgraded = true;
            } else if (workerLevel >= 3) {
                upgraded = level.m_213780_().m_188501_() < 0.25F * (workerLevel - 2);
            }
            // Rolls 0 and 1 pick two potion pairs, each with an upgraded and a plain variant.
            Potion potion = roll == 0 ? upgraded ? Potions.f_43581_ : Potions.f_43623_ :
                    upgraded ? Potions.f_43583_ : Potions.f_43582_;
            return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion);
        }

        private static ItemStack professionDonationForDay(Villager villager, ServerLevel level,
                int weekDay) {
            // On weekday 6 this profession always gets its level-scaled stack, skipping the level
            // 5 roll in professionDonation; the level is not clamped here.
            if (weekDay == 6 && villager.m_7141_().m_35571_() == VillagerProfession.f_35599_) {
                return new ItemStack(Items.f_42413_, 1 + villager.m_7141_().m_35576_() / 2);
            }
            return professionDonation(villager, level);
        }
    }
}
