/*
 * Adds a tribute chest and pays villagers' tribute into it once their settlement is big enough.
 * registerChest records chest positions per dimension. Every 100 ticks, during evening collection
 * or daytime catch-up, each community member is assigned to the nearest loaded chest within 150
 * blocks, with both halves of a double chest counting as one logical chest. Working villagers keep
 * a last-paid day in persistent data and pay at most one owed day per pass, in emeralds,
 * profession goods or both. They pay only into a chest whose community meets the population, bed
 * and worker minimums. Emerald spending in trades builds loyalty that later adds bonus emeralds.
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

/**
 * Mod entry point; the constructor hooks the deferred registers and the creative-tab listener onto
 * the mod event bus.
 */
@Mod(DorroBex.MOD_ID)
public final class DorroBex {
    public static final String MOD_ID = "dorrobex";
    /**
     * Reach in blocks of a chest's community: the half-width of every villager and POI box search
     * and, squared, the distance cut-off.
     */
    public static final int COMMUNITY_RADIUS = 150;
    /**
     * Thresholds read by CommunityStatus.active; all three must hold at once, so 12 villagers and
     * 12 beds with only 4 workers still collect nothing.
     */
    public static final int REQUIRED_POPULATION = 10;
    public static final int REQUIRED_BEDS = 10;
    public static final int REQUIRED_WORKERS = 5;

    /**
     * Times within the 24000-tick day: 9000 up to but not including 12000 is evening collection,
     * earlier times are daytime catch-up, and 12000 onward pays nothing.
     */
    private static final long EVENING_START = 9000L;
    private static final long BEDTIME_START = 12000L;
    /**
     * Keys in each villager's persistent data: the last day credited as paid, the count of
     * consecutive book misses, and the emeralds spent on trades.
     */
    private static final String LAST_PAID_DAY = "DorroBexLastPaidDay";
    private static final String LIBRARIAN_MISSES = "DorroBexLibrarianMisses";
    private static final String LOYALTY_SPENDING = "DorroBexLoyaltySpending";
    /**
     * How far a stored last-paid day may lag behind the latest payable day before it is reset;
     * older debt is dropped rather than paid.
     */
    private static final long MAX_CATCH_UP_DAYS = 7L;

    // Default emerald income by day of the 7-day cycle: one emerald every other day.
    private static final int[] WEEKLY_EMERALD_SCHEDULE = {1, 0, 1, 0, 1, 0, 1};

    // Spawn eggs handed over as weekly goods.
    private static final Item[] ANIMAL_SPAWN_EGGS = {
            Items.f_151060_, Items.f_42547_, Items.f_42548_, Items.f_243767_, Items.f_42550_, Items.f_42552_,
            Items.f_42553_, Items.f_42554_, Items.f_42556_, Items.f_42557_, Items.f_42563_, Items.f_220213_,
            Items.f_151061_, Items.f_151062_, Items.f_42567_, Items.f_42622_, Items.f_42624_, Items.f_42625_,
            Items.f_42626_, Items.f_42627_, Items.f_42628_, Items.f_42630_, Items.f_42634_, Items.f_42635_,
            Items.f_42636_, Items.f_42638_, Items.f_42639_, Items.f_271374_, Items.f_42646_, Items.f_42596_,
            Items.f_220214_, Items.f_42597_, Items.f_42598_, Items.f_42599_, Items.f_42606_
    };
    /**
     * Goods for f_35597_: one entry is picked at random for each donation and given as a stack of
     * 1 + workerLevel / 2.
     */
    private static final Item[] FLOWERS = {
            Items.f_41939_, Items.f_41940_, Items.f_41941_, Items.f_41942_, Items.f_41943_, Items.f_41944_,
            Items.f_41945_, Items.f_41946_, Items.f_41947_, Items.f_41948_, Items.f_41949_, Items.f_41950_
    };
    // Lazily built list of enchantments that librarian books are drawn from.
    private static volatile List<Enchantment> cachedEnchantments;

    /**
     * 22500.0 for radius 150; squared distances are compared against it, so no square root is
     * taken.
     */
    private static final double COMMUNITY_RADIUS_SQUARED = COMMUNITY_RADIUS * COMMUNITY_RADIUS;

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.f_256747_, MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, MOD_ID);

    /**
     * Properties are copied from Blocks.f_50087_ and adjusted by m_60913_(3.0F, 6.0F); the item
     * and block-entity suppliers call TRIBUTE_CHEST.get(), so they must stay lazy lambdas run by
     * their registers.
     */
    public static final RegistryObject<Block> TRIBUTE_CHEST = BLOCKS.register("tribute_chest",
            () -> new TributeChestBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50087_)
                    .m_60913_(3.0F, 6.0F)));

    public static final RegistryObject<Item> TRIBUTE_CHEST_ITEM = ITEMS.register("tribute_chest",
            () -> new TributeChestItem(TRIBUTE_CHEST.get(), new Item.Properties()));

    public static final RegistryObject<BlockEntityType<TributeChestBlockEntity>> TRIBUTE_CHEST_ENTITY =
            BLOCK_ENTITIES.register("tribute_chest",
                    () -> BlockEntityType.Builder.m_155273_(
                            TributeChestBlockEntity::new,
                            TRIBUTE_CHEST.get()
                    ).m_58966_(null));

    /**
     * Per-dimension set of chest half positions; entries come from registerChest, are pruned in
     * onLevelTick when a loaded position no longer holds a TributeChestBlockEntity, and a
     * dimension's whole set is dropped on level unload.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> LOADED_CHESTS =
            new HashMap<>();

    /**
     * Registering the three DeferredRegisters on the mod bus is what makes their block, item and
     * block-entity entries take effect.
     */
    public DorroBex() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(DorroBex::addCreativeTabItems);
    }

    /**
     * Adds the tribute chest item only to the tab keyed f_256791_; build events for every other
     * tab are ignored.
     */
    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(TRIBUTE_CHEST_ITEM);
        }
    }

    /**
     * Stores the m_7949_() form of the position and creates the dimension's set on first use;
     * registering the same position twice leaves one entry.
     */
    static void registerChest(ServerLevel level, BlockPos pos) {
        LOADED_CHESTS.computeIfAbsent(level.m_46472_(), key -> new HashSet<>()).add(pos.m_7949_());
    }

    /**
     * Does nothing when the dimension has no set, as after onLevelUnload removed it.
     */
    static void unregisterChest(ServerLevel level, BlockPos pos) {
        Set<BlockPos> positions = LOADED_CHESTS.get(level.m_46472_());
        if (positions != null) {
            positions.remove(pos);
        }
    }

    /**
     * Counts for one logical chest; active() is the single gate that decides whether that chest's
     * due villagers pay.
     */
    public record CommunityStatus(int population, int beds, int workers) {
        public boolean active() {
            return population >= REQUIRED_POPULATION
                    && beds >= REQUIRED_BEDS
                    && workers >= REQUIRED_WORKERS;
        }
    }

    /**
     * Recomputes one chest's status on demand with the same rules as the tick pass, resolving to
     * the logical chest first so both halves of a double chest report identical counts.
     */
    public static CommunityStatus getCommunityStatus(ServerLevel level, BlockPos chest) {
        BlockPos partner = TributeChestBlock.findPartner(level, chest, level.m_8055_(chest));
        // Of two partner halves, the one with the smaller m_121878_ value is the logical chest; a
        // single chest, where findPartner returns null, is its own logical chest.
        BlockPos logicalChest = partner != null && partner.m_121878_() < chest.m_121878_() ? partner : chest;
        int population = 0;
        int workers = 0;
        // The box is a cube and over-selects; a villager counts only if findAssignedLogicalChest,
        // which applies the squared-radius cut, resolves to this same logical chest.
        AABB area = new AABB(logicalChest).m_82400_(COMMUNITY_RADIUS);
        for (Villager villager : level.m_45976_(Villager.class, area)) {
            if (isCommunityMember(villager)
                    && logicalChest.equals(findAssignedLogicalChest(level, villager))) {
                population++;
                if (isWorkingVillager(villager)) {
                    workers++;
                }
            }
        }
        // Counts POIs of type PoiTypes.f_218060_ within COMMUNITY_RADIUS of the logical chest at
        // any occupancy; the stream count is a long narrowed to int.
        int beds = (int) level.m_8904_()
                .m_27181_(
                        holder -> holder.m_203565_(PoiTypes.f_218060_),
                        logicalChest,
                        COMMUNITY_RADIUS,
                        PoiManager.Occupancy.ANY
                ).count();
        return new CommunityStatus(population, beds, workers);
    }

    /**
     * Picks the nearest qualifying registered half within the radius and returns its logical
     * chest. Distance ties go to the smaller m_121878_ logical value, so the result does not
     * depend on set iteration order. Returns null when the dimension has no set or no half
     * qualifies.
     */
    private static BlockPos findAssignedLogicalChest(ServerLevel level, Villager villager) {
        Set<BlockPos> registered = LOADED_CHESTS.get(level.m_46472_());
        if (registered == null) {
            return null;
        }
        BlockPos bestLogical = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos half : registered) {
            // Skips halves where m_46749_ is false or whose block entity is not a tribute chest;
            // unlike onLevelTick, it does not remove them from the set.
            if (!level.m_46749_(half) || !(level.m_7702_(half) instanceof TributeChestBlockEntity)) {
                continue;
            }
            // Squared distance from the villager's block position, measured against
            // COMMUNITY_RADIUS_SQUARED.
            double distance = villager.m_20183_().m_123331_(half);
            if (distance > COMMUNITY_RADIUS_SQUARED) {
                continue;
            }
            BlockPos partner = TributeChestBlock.findPartner(level, half, level.m_8055_(half));
            BlockPos logical = partner != null && partner.m_121878_() < half.m_121878_() ? partner : half;
            if (distance < bestDistance
                    || distance == bestDistance
                    && (bestLogical == null || logical.m_121878_() < bestLogical.m_121878_())) {
                bestDistance = distance;
                bestLogical = logical;
            }
        }
        return bestLogical;
    }

    /**
     * Excludes villagers for which m_6162_ is true and those with profession f_35596_; members
     * count toward population even when they are not workers.
     */
    private static boolean isCommunityMember(Villager villager) {
        return !villager.m_6162_() && villager.m_7141_().m_35571_() != VillagerProfession.f_35596_;
    }

    /**
     * Workers are villagers whose profession is neither f_35585_ nor f_35596_; only workers are
     * queued for payment and counted in workers.
     */
    private static boolean isWorkingVillager(Villager villager) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        return profession != VillagerProfession.f_35585_ && profession != VillagerProfession.f_35596_;
    }

    /**
     * Handlers on the game event bus: loyalty from trades, the periodic tribute pass, and
     * chest-set cleanup on level unload.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents {
        @SubscribeEvent
        public static void onVillagerTrade(TradeWithVillagerEvent event) {
            // Returns when the player's level reports m_5776_ or when the merchant is not a
            // Villager, so other merchant types never accrue loyalty.
            if (event.getEntity().m_9236_().m_5776_()
                    || !(event.getAbstractVillager() instanceof Villager villager)) {
                return;
            }
            VillagerProfession profession = villager.m_7141_().m_35571_();
            // Two of these professions pay no emeralds in emeraldPaymentFor and the other two are
            // not workers, so trades with any of them earn no loyalty.
            if (profession == VillagerProfession.f_35594_
                    || profession == VillagerProfession.f_35589_
                    || profession == VillagerProfession.f_35585_
                    || profession == VillagerProfession.f_35596_) {
                return;
            }
            MerchantOffer offer = event.getMerchantOffer();
            // Sums both cost stacks of the offer, counting only f_42616_ stacks; a cost of 12
            // f_42616_ plus a stack of another item counts as 12.
            int emeraldsSpent = emeraldCost(offer.m_45358_()) + emeraldCost(offer.m_45364_());
            if (emeraldsSpent > 0) {
                int existing = villager.getPersistentData().m_128451_(LOYALTY_SPENDING);
                // The running total is capped at 10000, which limits a later bonus to 1000 through
                // loyaltyBonusFor.
                villager.getPersistentData().m_128405_(LOYALTY_SPENDING, Math.min(10_000, existing + emeraldsSpent));
            }
        }

        private static int emeraldCost(ItemStack stack) {
            return stack.m_150930_(Items.f_42616_) ? stack.m_41613_() : 0;
        }

        @SubscribeEvent
        public static void onLevelTick(TickEvent.LevelTickEvent event) {
            // Runs only in the END phase and only on server levels, so each server level makes at
            // most one pass per tick.
            if (event.phase != TickEvent.Phase.END
                    || !(event.level instanceof ServerLevel level)) {
                return;
            }

            // floorDiv and floorMod keep the split correct for negative times. Example: day time
            // 250000 gives currentDay 10 and timeOfDay 10000, which falls in the evening window.
            long dayTime = level.m_46468_();
            long currentDay = Math.floorDiv(dayTime, 24_000L);
            long timeOfDay = Math.floorMod(dayTime, 24_000L);

            // Checked every 100 ticks. Collection happens in the evening before bedtime;
            // during the day, earlier unpaid days can still be collected. A chest whose
            // community lacks the required population, beds, or workers collects nothing.
            if (level.m_46467_() % 100L != 0L) {
                return;
            }
            boolean eveningCollection = timeOfDay >= EVENING_START && timeOfDay < BEDTIME_START;
            // Day 0 has no daytime catch-up because days are paid from 1, so nothing earlier can
            // be owed.
            boolean daytimeCatchUp = currentDay > 0L && timeOfDay < EVENING_START;
            if (!eveningCollection && !daytimeCatchUp) {
                return;
            }

            // A missing set means no chest in this dimension has registered since load, or the
            // level was unloaded.
            Set<BlockPos> registered = LOADED_CHESTS.get(level.m_46472_());
            if (registered == null || registered.isEmpty()) {
                return;
            }


            ArrayList<BlockPos> chests = new ArrayList<>();
            // Prunes and collects in one pass: a position failing the m_46749_ check stays in the
            // set but is left out of this pass, while a checked position without a
            // TributeChestBlockEntity is removed for good.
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

            // Each half maps to its logical chest, so both halves of a double chest share one
            // community and one status entry.
            Set<BlockPos> logicalChestSet = new HashSet<>();
            Map<BlockPos, BlockPos> logicalByHalf = new HashMap<>();
            for (BlockPos chest : chests) {
                BlockPos partner = TributeChestBlock.findPartner(level, chest, level.m_8055_(chest));
                BlockPos logical = partner != null && partner.m_121878_() < chest.m_121878_()
                        ? partner : chest;
                logicalChestSet.add(logical);
                logicalByHalf.put(chest, logical);
            }

            // Collected into a set because a villager near several chests, or near both halves of
            // a double chest, is returned by several box queries.
            Set<Villager> nearbyVillagers = new HashSet<>();
            for (BlockPos chest : chests) {
                AABB area = new AABB(chest).m_82400_(COMMUNITY_RADIUS);
                for (Villager villager : level.m_45976_(Villager.class, area)) {
                    if (isCommunityMember(villager)
                            && villager.m_20183_().m_123331_(chest) <= COMMUNITY_RADIUS_SQUARED) {
                        nearbyVillagers.add(villager);
                    }
                }
            }
            if (nearbyVillagers.isEmpty()) {
                return;
            }

            ArrayList<Villager> villagers = new ArrayList<>(nearbyVillagers);
            Map<Villager, BlockPos> assignedChest = new HashMap<>();
            // Same nearest-half rule and tie-break as findAssignedLogicalChest, limited to the
            // halves collected this pass; every collected villager is within range of some half,
            // so each gets an assignment.
            for (Villager villager : villagers) {
                BlockPos bestLogical = null;
                double bestDistance = Double.MAX_VALUE;
                for (BlockPos half : chests) {
                    double distance = villager.m_20183_().m_123331_(half);
                    if (distance > COMMUNITY_RADIUS_SQUARED) {
                        continue;
                    }
                    BlockPos logical = logicalByHalf.get(half);
                    if (distance < bestDistance
                            || distance == bestDistance
                            && (bestLogical == null
                            || logical.m_121878_() < bestLogical.m_121878_())) {
                        bestDistance = distance;
                        bestLogical = logical;
                    }
                }
                if (bestLogical != null) {
                    assignedChest.put(villager, bestLogical);
                }
            }

            // In the evening the next day's payment is already due; during daytime
            // catch-up only days up to the current one are payable.
            long latestPayableDay = eveningCollection ? currentDay + 1L : currentDay;
            // Works out, for each worker, the single day to pay this pass; days in between that
            // pay nothing are credited as paid on the way.
            Map<Villager, Long> dueVillagers = new HashMap<>();
            for (Villager villager : villagers) {
                if (!isWorkingVillager(villager)) {
                    continue;
                }
                long lastPaidDay;
                // A worker seen for the first time counts as paid up to the day before the latest
                // payable day, so it owes only that one day and not its whole history; in the
                // evening of day 10 that stores 10.
                if (!villager.getPersistentData().m_128441_(LAST_PAID_DAY)) {
                    lastPaidDay = Math.max(0L, latestPayableDay - 1L);
                    villager.getPersistentData().m_128356_(LAST_PAID_DAY, lastPaidDay);
                } else {
                    lastPaidDay = villager.getPersistentData().m_128454_(LAST_PAID_DAY);
                    // A stored day after latestPayableDay, or older than latestPayableDay minus 7,
                    // is reset the same way; with latestPayableDay 11 the oldest kept day is 4, so
                    // a stored 3 becomes 10.
                    long oldestRetainedDay = Math.max(0L, latestPayableDay - MAX_CATCH_UP_DAYS);
                    if (lastPaidDay > latestPayableDay || lastPaidDay < oldestRetainedDay) {
                        lastPaidDay = Math.max(0L, latestPayableDay - 1L);
                        villager.getPersistentData().m_128356_(LAST_PAID_DAY, lastPaidDay);
                    }
                }
                // Payment days start at 1, so day 0 is never paid. weekDay is (day - 1) mod 7,
                // making day 1 weekDay 0 and day 11 weekDay 3.
                long nextDay = Math.max(1L, lastPaidDay + 1L);
                VillagerProfession profession = villager.m_7141_().m_35571_();
                // Stops at the first day that pays emeralds or is a goods-only day for f_35594_ or
                // f_35589_, saving each skipped day as paid. At most one day is queued per
                // villager per pass, so a backlog clears over successive 100-tick passes.
                while (nextDay <= latestPayableDay) {
                    int weekDay = (int) Math.floorMod(nextDay - 1L, 7L);
                    int emeraldAmount = emeraldPaymentFor(profession, weekDay);
                    boolean goodsOnlyDay = isProfessionDonationDay(profession, weekDay)
                            && (profession == VillagerProfession.f_35594_
                            || profession == VillagerProfession.f_35589_);
                    if (emeraldAmount > 0 || goodsOnlyDay) {
                        dueVillagers.put(villager, nextDay);
                        break;
                    }
                    villager.getPersistentData().m_128356_(LAST_PAID_DAY, nextDay);
                    nextDay++;
                }
            }
            if (dueVillagers.isEmpty()) {
                return;
            }

            // Statuses are built only when at least one worker is due, and only for the logical
            // chests collected this pass.
            Map<BlockPos, CommunityStatus> statuses = new HashMap<>();
            // Count assigned members and workers for each logical chest.
            Map<BlockPos, int[]> communityCounts = new HashMap<>();
            for (BlockPos logical : logicalChestSet) {
                communityCounts.put(logical, new int[2]);
            }
            // counts[0] holds the members assigned to the chest and counts[1] the workers among
            // them; a villager with no assignment gets a null lookup and is not counted.
            for (Villager villager : villagers) {
                int[] counts = communityCounts.get(assignedChest.get(villager));
                if (counts != null) {
                    counts[0]++;
                    if (isWorkingVillager(villager)) {
                        counts[1]++;
                    }
                }
            }
            for (BlockPos statusKey : logicalChestSet) {
                int[] counts = communityCounts.get(statusKey);
                int beds = (int) level.m_8904_().m_27181_(
                        holder -> holder.m_203565_(PoiTypes.f_218060_),
                        statusKey, COMMUNITY_RADIUS, PoiManager.Occupancy.ANY).count();
                statuses.put(statusKey, new CommunityStatus(counts[0], beds, counts[1]));
            }
            // A due villager whose chest is inactive or whose block entity is gone is skipped
            // without updating LAST_PAID_DAY, so the day stays owed until it falls outside the
            // 7-day window.
            for (Map.Entry<Villager, Long> dueEntry : dueVillagers.entrySet()) {
                Villager villager = dueEntry.getKey();
                long paidDayMarker = dueEntry.getValue();
                VillagerProfession profession = villager.m_7141_().m_35571_();

                // Recomputes the amounts for the queued day; loyaltyBonusFor returns 0 when that
                // day has no base emeralds.
                int weekDay = (int) Math.floorMod(paidDayMarker - 1L, 7L);
                int emeraldAmount = emeraldPaymentFor(profession, weekDay);
                int loyaltyBonus = loyaltyBonusFor(villager, emeraldAmount);
                boolean donationDay = isProfessionDonationDay(profession, weekDay);

                BlockPos assigned = assignedChest.get(villager);
                CommunityStatus assignedStatus = assigned == null ? null : statuses.get(assigned);
                if (assignedStatus == null || !assignedStatus.active()) {
                    continue;
                }

                boolean paysNoEmeralds = profession == VillagerProfession.f_35594_
                        || profession == VillagerProfession.f_35589_;
                if (!(level.m_7702_(assigned) instanceof TributeChestBlockEntity chest)) {
                    continue;
                }
                boolean paymentAccepted;
                // f_35594_ and f_35589_ pay goods only. An empty donation, such as a missed book,
                // counts as accepted, while goods the chest refuses leave the day owed.
                if (paysNoEmeralds) {
                    ItemStack weeklyDonation = donationDay
                            ? professionDonation(villager, level) : ItemStack.f_41583_;
                    paymentAccepted = weeklyDonation.m_41619_() || chest.deposit(weeklyDonation);
                    if (!paymentAccepted && profession == VillagerProfession.f_35594_) {
                        // The refused book stays owed: the next pass gives a book, as after two misses.
                        villager.getPersistentData().m_128405_(LIBRARIAN_MISSES, 2);
                    }
                } else {
                    // Others deposit the base emeralds and the loyalty stack through
                    // depositAllWithPartialFinal: a negative result means refusal, otherwise the
                    // result is taken as the loyalty emeralds that fit, and only those are
                    // claimed.
                    ItemStack emeraldPayment = new ItemStack(Items.f_42616_, emeraldAmount);
                    ItemStack bonus = donationDay
                            ? professionDonation(villager, level) : ItemStack.f_41583_;
                    ItemStack loyaltyPayment = new ItemStack(Items.f_42616_, loyaltyBonus);
                    int loyaltyAccepted = chest.depositAllWithPartialFinal(emeraldPayment, loyaltyPayment);
                    paymentAccepted = loyaltyAccepted >= 0;
                    loyaltyBonus = Math.max(0, loyaltyAccepted);
                    // The donation is deposited only after the emeralds are accepted, and its own
                    // deposit result does not change whether the day counts as paid.
                    if (paymentAccepted && !bonus.m_41619_()) {
                        chest.deposit(bonus);
                    }
                }
                if (!paymentAccepted) {
                    continue;
                }
                // Loyalty spending is reduced only after an accepted deposit, and only for the
                // bonus emeralds actually placed.
                if (loyaltyBonus > 0) {
                    claimLoyaltyBonus(villager, loyaltyBonus);
                }
                villager.getPersistentData().m_128356_(LAST_PAID_DAY, paidDayMarker);
            }
        }

        /**
         * One bonus emerald per 10 recorded spending, only on days with base emeralds; spending of
         * 57 gives a bonus of 5.
         */
        private static int loyaltyBonusFor(Villager villager, int baseEmeralds) {
            if (baseEmeralds <= 0) return 0;
            return villager.getPersistentData().m_128451_(LOYALTY_SPENDING) / 10;
        }

        /**
         * Removes ten spending per claimed emerald, floored at 0; with spending 57 and 5 claimed,
         * 7 remains toward the next bonus.
         */
        private static void claimLoyaltyBonus(Villager villager, int bonus) {
            int spending = villager.getPersistentData().m_128451_(LOYALTY_SPENDING);
            villager.getPersistentData().m_128405_(LOYALTY_SPENDING, Math.max(0, spending - bonus * 10));
        }

        /**
         * Maps a profession and weekDay 0 to 6 to base emeralds. f_35594_ and f_35589_ get
         * nothing, and every other schedule here totals 4 per week; f_35587_, for example, gets 1
         * on days 1 and 3 and 2 on day 5.
         */
        private static int emeraldPaymentFor(VillagerProfession profession, int weekDay) {
            if (profession == VillagerProfession.f_35594_
                    || profession == VillagerProfession.f_35589_) {
                return 0;
            }
            if (profession == VillagerProfession.f_35586_
                    || profession == VillagerProfession.f_35599_
                    || profession == VillagerProfession.f_35598_) {
                return weekDay == 2 || weekDay == 4 ? 1 : weekDay == 6 ? 2 : 0;
            }
            if (profession == VillagerProfession.f_35592_) {
                return weekDay == 0 || weekDay == 2 || weekDay == 4 || weekDay == 6 ? 1 : 0;
            }
            if (profession == VillagerProfession.f_35587_) {
                return weekDay == 1 || weekDay == 3 ? 1 : weekDay == 5 ? 2 : 0;
            }
            if (profession == VillagerProfession.f_35597_) {
                return weekDay == 1 || weekDay == 4 ? 1 : weekDay == 6 ? 2 : 0;
            }
            return WEEKLY_EMERALD_SCHEDULE[weekDay];
        }

        /**
         * For f_35594_ and f_35589_, days 2 and 6 are the goods-only days that end the due-day
         * search. For every other profession, each donation day listed also pays emeralds, so the
         * donation arrives with an emerald payment.
         */
        private static boolean isProfessionDonationDay(VillagerProfession profession, int weekDay) {
            if (profession == VillagerProfession.f_35590_) return weekDay == 0 || weekDay == 2 || weekDay == 4 || weekDay == 6;
            if (profession == VillagerProfession.f_35586_
                    || profession == VillagerProfession.f_35599_
                    || profession == VillagerProfession.f_35598_) {
                return weekDay == 2 || weekDay == 4 || weekDay == 6;
            }
            if (profession == VillagerProfession.f_35592_) {
                return weekDay == 0 || weekDay == 2 || weekDay == 4 || weekDay == 6;
            }
            if (profession == VillagerProfession.f_35587_) return weekDay == 5;
            if (profession == VillagerProfession.f_35597_) return weekDay == 1 || weekDay == 4 || weekDay == 6;
            return (profession == VillagerProfession.f_35594_
                    || profession == VillagerProfession.f_35589_) && (weekDay == 2 || weekDay == 6);
        }

        @SubscribeEvent
        public static void onLevelUnload(LevelEvent.Unload event) {
            // Drops the dimension's chest set so positions do not outlive the level; chests must
            // call registerChest again to be tracked.
            if (event.getLevel() instanceof ServerLevel level) {
                LOADED_CHESTS.remove(level.m_46472_());
            }
        }

        /**
         * Builds the goods for one donation; professions not listed get an empty stack.
         * workerLevel is m_35576_ clamped to 1 to 5, and 1 + workerLevel / 2 gives 1 at level 1, 2
         * at levels 2 and 3, and 3 at levels 4 and 5.
         */
        private static ItemStack professionDonation(Villager villager, ServerLevel level) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            int workerLevel = Math.max(1, Math.min(5, villager.m_7141_().m_35576_()));
            if (profession == VillagerProfession.f_35590_) {
                // Two items at worker level 4 or 5, otherwise one.
                return new ItemStack(Items.f_42406_, 1 + (workerLevel >= 4 ? 1 : 0));
            }
            if (profession == VillagerProfession.f_35594_) {
                // The book chance is 0.2 plus 0.1 per level, so 0.4 at level 2. Level 5 always
                // gives a book, and after two misses in a row the next call gives one without a
                // roll.
                float bookChance = 0.20F + workerLevel * 0.10F;
                int misses = villager.getPersistentData().m_128451_(LIBRARIAN_MISSES);
                if (workerLevel < 5 && misses < 2 && level.m_213780_().m_188501_() >= bookChance) {
                    villager.getPersistentData().m_128405_(LIBRARIAN_MISSES, misses + 1);
                    return ItemStack.f_41583_;
                }
                // Built once from the registry, keeping entries whose m_6586_ is at least
                // m_44702_; concurrent first calls may each build the list, and the last write
                // stays.
                List<Enchantment> enchantments = cachedEnchantments;
                if (enchantments == null) {
                    enchantments = BuiltInRegistries.f_256876_.m_123024_()
                            .filter(enchantment -> enchantment.m_6586_() >= enchantment.m_44702_())
                            .toList();
                    cachedEnchantments = enchantments;
                }
                // An empty list yields no book and leaves the miss counter unchanged.
                if (enchantments.isEmpty()) return ItemStack.f_41583_;
                Enchantment enchantment = enchantments.get(level.m_213780_().m_188503_(enchantments.size()));
                int enchantmentLevel = enchantment.m_44702_();
                // At level 5 the book is at m_6586_, except for a 30% chance (a roll of 0.70 or
                // more) of one level lower when that still reaches m_44702_. Below level 5 the
                // level climbs from m_44702_, one step per roll under 0.3 plus 0.1 per level (0.5
                // at level 2), until a roll fails or m_6586_ is reached.
                if (workerLevel == 5) {
                    int maxLevel = enchantment.m_6586_();
                    enchantmentLevel = (maxLevel > enchantment.m_44702_()
                            && !(level.m_213780_().m_188501_() < 0.70F)) ? maxLevel - 1 : maxLevel;
                } else {
                    float levelUpChance = 0.30F + workerLevel * 0.10F;
                    while (enchantmentLevel < enchantment.m_6586_()
                            && level.m_213780_().m_188501_() < levelUpChance) enchantmentLevel++;
                }

                ItemStack book = new ItemStack(Items.f_42690_);
                EnchantedBookItem.m_41153_(book, new EnchantmentInstance(enchantment, enchantmentLevel));
                // A produced book resets the misses, so the guarantee counts only consecutive
                // misses.
                villager.getPersistentData().m_128405_(LIBRARIAN_MISSES, 0);
                return book;
            }
            if (profession == VillagerProfession.f_35586_) return new ItemStack(Items.f_151050_, 1 + workerLevel / 2);
            if (profession == VillagerProfession.f_35599_) return new ItemStack(Items.f_42484_, 1 + workerLevel / 2);
            if (profession == VillagerProfession.f_35598_) return new ItemStack(Items.f_42413_, 1 + workerLevel / 2);
            if (profession == VillagerProfession.f_35592_) return new ItemStack(Items.f_42402_, 1 + workerLevel / 2);
            if (profession == VillagerProfession.f_35589_) {
                // The strong variant's chance is 0.25 per level above 2: 25% at level 3, 50% at 4,
                // 75% at 5, and never below level 3; the potion kind is then one of three chosen
                // by m_188503_(3).
                boolean strongPotion = workerLevel >= 3
                        && level.m_213780_().m_188501_() < 0.25F * (workerLevel - 2);
                return switch (level.m_213780_().m_188503_(3)) {
                    case 0 -> PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                            strongPotion ? Potions.f_43581_ : Potions.f_43623_);
                    case 1 -> PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                            strongPotion ? Potions.f_43583_ : Potions.f_43582_);
                    default -> PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                            strongPotion ? Potions.f_43586_ : Potions.f_43584_);
                };
            }
            if (profession == VillagerProfession.f_35587_) {
                // A single spawn egg picked at random from ANIMAL_SPAWN_EGGS; unlike the other
                // goods, the count does not grow with worker level.
                return new ItemStack(ANIMAL_SPAWN_EGGS[level.m_213780_().m_188503_(
                        ANIMAL_SPAWN_EGGS.length)]);
            }
            if (profession == VillagerProfession.f_35597_) {
                return new ItemStack(FLOWERS[level.m_213780_().m_188503_(FLOWERS.length)],
                        1 + workerLevel / 2);
            }
            return ItemStack.f_41583_;
        }
    }
}
