/*
 * Registers a tribute chest block, its item and block entity, and runs a periodic server-side
 * collection in which villagers near an active chest walk to it and deposit emeralds and
 * profession goods. Chest blocks report themselves through registerChest and unregisterChest into
 * LOADED_CHESTS, a per-dimension position set shared by getCommunityStatus and the tick handler;
 * unloading a level drops that dimension's set. Each pass prunes dead positions, maps every chest
 * half to one logical chest, assigns each villager to its nearest chest, and builds a
 * CommunityStatus per logical chest. Payment progress is kept on each villager's persistent data,
 * so a villager pays at most once per paid-day marker.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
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
     * Block radius used for the villager search box, the squared-distance limit and the bed count;
     * all community tests use this one value.
     */
    public static final int COMMUNITY_RADIUS = 150;
    public static final int REQUIRED_POPULATION = 10;
    public static final int REQUIRED_BEDS = 10;
    public static final int REQUIRED_WORKERS = 5;

    /**
     * Times within a 24000-long day: evening collection runs from 9000 up to 12000, and a morning
     * catch-up runs before 2000 for villagers who did not pay the previous evening.
     */
    private static final long EVENING_START = 9_000L;
    private static final long BEDTIME_START = 12_000L;
    private static final long MORNING_END = 2_000L;
    /**
     * A villager pays only when its squared distance to the chest is at most 9, that is within 3
     * blocks; farther villagers are walked toward it.
     */
    private static final double PAYMENT_DISTANCE_SQUARED = 3.0D * 3.0D;
    /**
     * Persistent-data key holding the last paid-day marker; a villager with a stored value at
     * least the current marker is skipped.
     */
    private static final String LAST_PAID_DAY = "DorroBexLastPaidDay";
    /**
     * Persistent-data key counting consecutive passes without a book for the profession that uses
     * it; a value of 2 or more forces a book.
     */
    private static final String LIBRARIAN_MISSES = "DorroBexLibrarianMisses";
    /**
     * Default emerald amount indexed by weekDay 0 to 6, giving 9 emeralds over a full week.
     */
    private static final int[] WEEKLY_EMERALD_SCHEDULE = {1, 1, 2, 1, 1, 2, 1};
    /**
     * Pool sampled uniformly for the spawn-egg donation; the index comes from a random int bounded
     * by the array length.
     */
    private static final Item[] ANIMAL_SPAWN_EGGS = {
            Items.f_151060_, Items.f_42547_, Items.f_42548_,
            Items.f_243767_, Items.f_42550_, Items.f_42552_,
            Items.f_42553_, Items.f_42554_, Items.f_42556_,
            Items.f_42557_, Items.f_42563_, Items.f_220213_,
            Items.f_151061_, Items.f_151062_, Items.f_42567_,
            Items.f_42622_, Items.f_42624_, Items.f_42625_,
            Items.f_42626_, Items.f_42627_, Items.f_42628_,
            Items.f_42630_, Items.f_42634_, Items.f_42635_,
            Items.f_42636_, Items.f_42638_, Items.f_42639_,
            Items.f_271374_, Items.f_42646_, Items.f_42596_,
            Items.f_220214_, Items.f_42597_, Items.f_42598_,
            Items.f_42599_, Items.f_42606_
    };
    private static final Item[] FLOWERS = {
            Items.f_41939_, Items.f_41940_, Items.f_41941_, Items.f_41942_,
            Items.f_41943_, Items.f_41944_, Items.f_41945_, Items.f_41946_,
            Items.f_41947_, Items.f_41948_, Items.f_41949_, Items.f_41950_
    };
    /**
     * Filled lazily by professionDonation from the enchantment registry; volatile so a list built
     * on one thread is seen whole by others, and building it twice only repeats the same
     * filtering.
     */
    private static volatile List<Enchantment> cachedEnchantments;
    private static final double COMMUNITY_RADIUS_SQUARED =
            COMMUNITY_RADIUS * COMMUNITY_RADIUS;

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.f_256747_, MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, MOD_ID);

    /**
     * The item and block entity suppliers below call TRIBUTE_CHEST.get(), so they rely on this
     * block being registered before they run.
     */
    public static final RegistryObject<Block> TRIBUTE_CHEST = BLOCKS.register(
            "tribute_chest",
            () -> new TributeChestBlock(BlockBehaviour.Properties
                    .m_60926_(Blocks.f_50087_)
                    .m_60913_(3.0F, 6.0F)));

    public static final RegistryObject<Item> TRIBUTE_CHEST_ITEM = ITEMS.register(
            "tribute_chest",
            () -> new TributeChestItem(TRIBUTE_CHEST.get(), new Item.Properties()));

    public static final RegistryObject<BlockEntityType<TributeChestBlockEntity>> TRIBUTE_CHEST_ENTITY =
            BLOCK_ENTITIES.register(
                    "tribute_chest",
                    () -> BlockEntityType.Builder
                            .m_155273_(TributeChestBlockEntity::new, TRIBUTE_CHEST.get())
                            .m_58966_(null));

    /**
     * Binds the three deferred registers to the mod event bus, which must happen during
     * construction for their entries to be created, then hooks the creative tab listener.
     */
    public DorroBex() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(DorroBex::addCreativeTabItems);
    }

    /**
     * Adds the chest item only when the tab being built matches the one key checked here; other
     * tabs are left unchanged.
     */
    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(TRIBUTE_CHEST_ITEM);
        }
    }

    /**
     * Size of the community around a tribute chest; it is active once all three
     * requirements are met.
     */
    public record CommunityStatus(int population, int beds, int workers) {
        /**
         * All three thresholds must hold; for example 12 villagers, 10 beds and 4 workers is
         * inactive because workers falls short of 5.
         */
        public boolean active() {
            return population >= REQUIRED_POPULATION
                    && beds >= REQUIRED_BEDS
                    && workers >= REQUIRED_WORKERS;
        }
    }

    // Loaded tribute chest positions per dimension.
    private static final Map<ResourceKey<Level>, Set<BlockPos>> LOADED_CHESTS = new HashMap<>();

    /**
     * The set deduplicates repeated registrations of the same position, and the dimension's set is
     * created on first use.
     */
    static void registerChest(ServerLevel level, BlockPos pos) {
        LOADED_CHESTS.computeIfAbsent(level.m_46472_(), k -> new HashSet<>()).add(pos.m_7949_());
    }

    /**
     * A dimension with no set yet is ignored; an emptied set stays in the map, and the tick
     * handler returns early on it.
     */
    static void unregisterChest(ServerLevel level, BlockPos pos) {
        Set<BlockPos> positions = LOADED_CHESTS.get(level.m_46472_());
        if (positions != null) {
            positions.remove(pos);
        }
    }

    /**
     * Counts the same community the tick handler would, but on demand for one chest: villagers in
     * the box around the logical chest count only when findAssignedLogicalChest picks that same
     * logical chest.
     */
    public static CommunityStatus getCommunityStatus(ServerLevel level, BlockPos chest) {
        BlockPos partner = TributeChestBlock.findPartner(level, chest, level.m_8055_(chest));
        // Either half of a double chest resolves to the half with the smaller packed position, so
        // both halves report one community; a lone chest is its own logical chest.
        BlockPos logicalChest = partner == null || partner.m_121878_() >= chest.m_121878_()
                ? chest : partner;
        int population = 0;
        int workers = 0;
        AABB area = new AABB(logicalChest).m_82400_(COMMUNITY_RADIUS);
        for (Villager villager : level.m_45976_(Villager.class, area)) {
            if (!isCommunityMember(villager)) {
                continue;
            }
            if (!logicalChest.equals(findAssignedLogicalChest(level, villager))) {
                continue;
            }
            population++;
            if (isWorkingVillager(villager)) {
                workers++;
            }
        }
        // Beds are point-of-interest records matching the tested type within the radius of the
        // logical chest, counted whether occupied or not.
        int beds = (int) level.m_8904_()
                .m_27181_(holder -> holder.m_203565_(PoiTypes.f_218060_), logicalChest, COMMUNITY_RADIUS,
                        PoiManager.Occupancy.ANY)
                .count();
        return new CommunityStatus(population, beds, workers);
    }

    /**
     * The logical chest nearest to this villager within the community radius, or null if
     * there is none. On exact ties, prefer the lowest logical position so the assignment
     * does not depend on iteration order.
     */
    private static BlockPos findAssignedLogicalChest(ServerLevel level, Villager villager) {
        // No set for this dimension means no chest was ever registered, so the villager has no
        // community.
        Set<BlockPos> registered = LOADED_CHESTS.get(level.m_46472_());
        if (registered == null) {
            return null;
        }
        BlockPos bestLogical = null;
        double bestDistance = Double.MAX_VALUE;
        // Unloaded positions and positions no longer holding a TributeChestBlockEntity are skipped
        // here but not removed; only the tick handler prunes the set.
        for (BlockPos half : registered) {
            if (!level.m_46749_(half)) {
                continue;
            }
            if (!(level.m_7702_(half) instanceof TributeChestBlockEntity)) {
                continue;
            }
            double distance = villager.m_20183_().m_123331_(half);
            if (distance > COMMUNITY_RADIUS_SQUARED) {
                continue;
            }
            BlockPos partner = TributeChestBlock.findPartner(level, half, level.m_8055_(half));
            BlockPos logical = partner == null || partner.m_121878_() >= half.m_121878_()
                    ? half : partner;
            // Distance is measured to each half, so a villager may be nearest to the far half of a
            // double chest, but the result is always that chest's logical position; equal
            // distances keep the smaller packed position.
            if (distance < bestDistance
                    || (distance == bestDistance
                    && (bestLogical == null || logical.m_121878_() < bestLogical.m_121878_()))) {
                bestDistance = distance;
                bestLogical = logical;
            }
        }
        return bestLogical;
    }

    /**
     * Members exclude villagers for which the m_6162_ check is true and villagers with the one
     * excluded profession; everyone else counts toward population.
     */
    private static boolean isCommunityMember(Villager villager) {
        return !villager.m_6162_()
                && villager.m_7141_().m_35571_() != VillagerProfession.f_35596_;
    }

    /**
     * Workers are members whose profession is neither of the two excluded ones, so a member
     * becomes a worker unless it has the f_35585_ profession.
     */
    private static boolean isWorkingVillager(Villager villager) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        return profession != VillagerProfession.f_35585_
                && profession != VillagerProfession.f_35596_;
    }

    @Mod.EventBusSubscriber(modid = DorroBex.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents {
        @SubscribeEvent
        public static void onLevelTick(TickEvent.LevelTickEvent event) {
            // Runs once per tick at END, only on server levels, and only when the level's game
            // time is a multiple of 100, which keeps the villager scans off most ticks.
            if (event.phase != TickEvent.Phase.END
                    || !(event.level instanceof ServerLevel level)
                    || level.m_46467_() % 100L != 0L) {
                return;
            }

            // Worked example: dayTime 81500 gives currentDay 3 and timeOfDay 9500, which falls in
            // the evening window.
            long dayTime = level.m_46468_();
            long currentDay = Math.floorDiv(dayTime, 24_000L);
            long timeOfDay = Math.floorMod(dayTime, 24_000L);
            boolean eveningCollection = timeOfDay >= EVENING_START && timeOfDay < BEDTIME_START;
            // Day 0 has no previous evening, so its early morning is not treated as a catch-up
            // window.
            boolean morningCatchUp = currentDay > 0L
                    && timeOfDay < MORNING_END;
            if (!eveningCollection && !morningCatchUp) {
                return;
            }

            Set<BlockPos> registered = LOADED_CHESTS.get(level.m_46472_());
            if (registered == null || registered.isEmpty()) {
                return;
            }

            // Drop loaded positions that no longer hold a TributeChestBlockEntity; unloaded ones are kept.
            List<BlockPos> chests = new ArrayList<>();
            // Pruning happens only for loaded positions, so a chest in an unloaded chunk keeps its
            // registration until it loads again or the level unloads.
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

            // Map each chest half to its logical chest (the half of a double chest with the
            // smaller packed position).
            Set<BlockPos> logicalChestSet = new HashSet<>();
            // Both halves of a double chest map to the same logical position, and logicalChestSet
            // holds each logical chest once.
            Map<BlockPos, BlockPos> logicalByHalf = new HashMap<>();
            for (BlockPos chest : chests) {
                BlockPos partner = TributeChestBlock.findPartner(level, chest, level.m_8055_(chest));
                BlockPos logical = partner == null || partner.m_121878_() >= chest.m_121878_()
                        ? chest
                        : partner;
                logicalChestSet.add(logical);
                logicalByHalf.put(chest, logical);
            }

            // Collect community members within range of either half of any chest.
            Set<Villager> nearbyVillagers = new HashSet<>();
            // The box is a cube, so the squared-distance test trims it to the radius; the HashSet
            // drops villagers found from several chests.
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

            List<Villager> villagers = new ArrayList<>(nearbyVillagers);

            // Each villager belongs to the single chest nearest to them; tie-break to the
            // lowest logical position so the partition is stable regardless of map iteration
            // order.
            Map<Villager, BlockPos> assignedChest = new HashMap<>();
            // Same nearest-half rule as findAssignedLogicalChest, but over the pruned list and
            // cached logical mapping; a villager outside every radius gets no entry and later
            // neither counts nor pays.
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
                            || (distance == bestDistance
                            && (bestLogical == null
                            || logical.m_121878_() < bestLogical.m_121878_()))) {
                        bestDistance = distance;
                        bestLogical = logical;
                    }
                }
                if (bestLogical != null) {
                    assignedChest.put(villager, bestLogical);
                }
            }

            // Evening on day d and the following morning both use marker d+1, so a villager who
            // paid in the evening is skipped next morning. Example: evening of day 3 and morning
            // of day 4 both give marker 4.
            long paidDayMarker = eveningCollection ? currentDay + 1L : currentDay;
            // Marker 4 gives weekDay 3; floorMod keeps the index within 0 to 6 for the schedule
            // arrays.
            int weekDay = (int) Math.floorMod(paidDayMarker - 1L, 7L);

            // Filter to villagers who actually owe something this pass; those with nothing
            // due today are marked as paid.
            List<Villager> dueVillagers = new ArrayList<>();
            for (Villager villager : villagers) {
                if (!isWorkingVillager(villager)) {
                    continue;
                }
                // A villager whose stored marker already reaches this pass's marker has paid for
                // this window.
                if (villager.getPersistentData().m_128454_(LAST_PAID_DAY) >= paidDayMarker) {
                    continue;
                }
                VillagerProfession profession = villager.m_7141_().m_35571_();
                int emeraldAmount = emeraldPaymentFor(profession, weekDay);
                // The two goods-only professions owe something only on their donation day, since
                // emeraldPaymentFor gives them 0 every day.
                boolean goodsOnlyDay = isProfessionDonationDay(profession, weekDay)
                        && (profession == VillagerProfession.f_35594_
                        || profession == VillagerProfession.f_35589_);
                // Nothing owed today counts as paid at once, so the villager is not reconsidered
                // or walked to a chest for this marker.
                if (emeraldAmount == 0 && !goodsOnlyDay) {
                    villager.getPersistentData().m_128356_(LAST_PAID_DAY, paidDayMarker);
                    continue;
                }
                dueVillagers.add(villager);
            }
            if (dueVillagers.isEmpty()) {
                return;
            }

            // Statuses cover all assigned villagers, not only those due, so non-paying members
            // still count toward population and workers.
            Map<BlockPos, CommunityStatus> statuses = new HashMap<>();
            Map<BlockPos, int[]> communityCounts = new HashMap<>();
            for (BlockPos logical : logicalChestSet) {
                communityCounts.put(logical, new int[2]);
            }
            // counts[0] is population and counts[1] is workers for each logical chest.
            for (Villager villager : villagers) {
                int[] counts = communityCounts.get(assignedChest.get(villager));
                if (counts == null) {
                    continue;
                }
                counts[0]++;
                if (isWorkingVillager(villager)) {
                    counts[1]++;
                }
            }
            // Bed counts center on the logical chest, as in getCommunityStatus, so both halves of
            // a double chest share one count.
            for (BlockPos statusKey : logicalChestSet) {
                int[] counts = communityCounts.get(statusKey);
                int beds = (int) level.m_8904_()
                        .m_27181_(holder -> holder.m_203565_(PoiTypes.f_218060_), statusKey,
                                COMMUNITY_RADIUS, PoiManager.Occupancy.ANY)
                        .count();
                statuses.put(statusKey, new CommunityStatus(counts[0], beds, counts[1]));
            }

            for (Villager villager : dueVillagers) {
                VillagerProfession profession = villager.m_7141_().m_35571_();
                int emeraldAmount = emeraldPaymentFor(profession, weekDay);
                boolean donationDay = isProfessionDonationDay(profession, weekDay);
                BlockPos assigned = assignedChest.get(villager);
                CommunityStatus status = assigned == null ? null : statuses.get(assigned);
                // Villagers tied to an inactive community keep their unpaid marker and are
                // reconsidered on later passes in the window.
                if (status == null || !status.active()) {
                    continue;
                }

                BlockPos nearest = null;
                double nearestDistance = Double.MAX_VALUE;
                // Picks the closer half of the assigned chest as the walking target and deposit
                // point.
                for (BlockPos chest : chests) {
                    if (!assigned.equals(logicalByHalf.get(chest))) {
                        continue;
                    }
                    double distance = villager.m_20183_().m_123331_(chest);
                    if (distance <= COMMUNITY_RADIUS_SQUARED && distance < nearestDistance) {
                        nearest = chest;
                        nearestDistance = distance;
                    }
                }
                if (nearest == null) {
                    continue;
                }
                // Out of reach: the villager is steered to the block center and turned toward it,
                // then retried on a later pass.
                if (nearestDistance > PAYMENT_DISTANCE_SQUARED) {
                    // A new path is issued only when the navigation check returns true or on every
                    // second pass (game time a multiple of 200), so an existing path is not reset
                    // each time; mornings use the faster speed 0.75.
                    if (villager.m_21573_().m_26571_() || level.m_46467_() % 200L == 0L) {
                        villager.m_21573_().m_26519_(
                                nearest.m_123341_() + 0.5D,
                                nearest.m_123342_(),
                                nearest.m_123343_() + 0.5D,
                                morningCatchUp ? 0.75D : 0.65D);
                    }
                    villager.m_21563_().m_24946_(
                            nearest.m_123341_() + 0.5D,
                            nearest.m_123342_() + 0.5D,
                            nearest.m_123343_() + 0.5D);
                    continue;
                }

                // These professions pay only in goods, on their donation days.
                boolean paysNoEmeralds = profession == VillagerProfession.f_35594_
                        || profession == VillagerProfession.f_35589_;
                // The target may have lost its block entity since pruning, in which case nothing
                // is deposited this pass.
                if (!(level.m_7702_(nearest) instanceof TributeChestBlockEntity chest)) {
                    continue;
                }
                boolean paymentAccepted;
                // An empty donation counts as accepted, so a goods-only villager whose donation
                // came out empty is still marked paid.
                if (paysNoEmeralds) {
                    ItemStack goods = donationDay ? professionDonation(villager, level) : ItemStack.f_41583_;
                    // A failed deposit leaves the villager unpaid, to be retried on a later pass.
                    paymentAccepted = goods.m_41619_() || chest.deposit(goods);
                    if (!paymentAccepted && profession == VillagerProfession.f_35594_) {
                        // The refused book stays owed: the next pass gives a book, as after two misses.
                        villager.getPersistentData().m_128405_(LIBRARIAN_MISSES, 2);
                    }
                } else {
                    // Emeralds and goods go in through one depositAll call, and the villager
                    // counts as paid only when it returns true.
                    ItemStack payment = new ItemStack(Items.f_42616_, emeraldAmount);
                    ItemStack goods = donationDay ? professionDonation(villager, level) : ItemStack.f_41583_;
                    paymentAccepted = chest.depositAll(payment, goods);
                }
                // Unaccepted payments leave LAST_PAID_DAY untouched, so the villager stays due for
                // this marker.
                if (!paymentAccepted) {
                    continue;
                }

                // Recording the marker ends this villager's obligation for the window; the
                // following navigation call runs only after a successful payment.
                villager.getPersistentData().m_128356_(LAST_PAID_DAY, paidDayMarker);
                villager.m_21573_().m_26573_();
            }
        }

        /**
         * Weekly totals per branch: the three-profession group pays 3 on days 2, 4 and 6 for 9;
         * f_35592_ pays 1, 1, 2, 2 for 6; f_35587_ and f_35597_ each pay 3 on three days for 9.
         */
        private static int emeraldPaymentFor(VillagerProfession profession, int weekDay) {
            if (profession == VillagerProfession.f_35594_ || profession == VillagerProfession.f_35589_) {
                return 0;
            }
            if (profession == VillagerProfession.f_35586_
                    || profession == VillagerProfession.f_35599_
                    || profession == VillagerProfession.f_35598_) {
                return weekDay == 2 || weekDay == 4 || weekDay == 6 ? 3 : 0;
            }
            if (profession == VillagerProfession.f_35592_) {
                return weekDay == 0 || weekDay == 2 ? 1 : weekDay == 4 || weekDay == 6 ? 2 : 0;
            }
            if (profession == VillagerProfession.f_35587_) {
                return weekDay == 1 || weekDay == 3 || weekDay == 5 ? 3 : 0;
            }
            if (profession == VillagerProfession.f_35597_) {
                return weekDay == 1 || weekDay == 4 || weekDay == 6 ? 3 : 0;
            }
            // Any other working profession uses the default schedule; for example weekDay 2 gives
            // 2 emeralds.
            return WEEKLY_EMERALD_SCHEDULE[weekDay];
        }

        /**
         * Only says whether goods are added; f_35590_ donates on days 0, 3 and 6 alongside its
         * default emeralds.
         */
        private static boolean isProfessionDonationDay(
                VillagerProfession profession,
                int weekDay) {
            if (profession == VillagerProfession.f_35590_) {
                return weekDay == 0 || weekDay == 3 || weekDay == 6;
            }
            if (profession == VillagerProfession.f_35586_
                    || profession == VillagerProfession.f_35599_
                    || profession == VillagerProfession.f_35598_) {
                return weekDay == 2 || weekDay == 4 || weekDay == 6;
            }
            if (profession == VillagerProfession.f_35592_) {
                return weekDay == 0 || weekDay == 2 || weekDay == 4 || weekDay == 6;
            }
            if (profession == VillagerProfession.f_35587_) {
                return weekDay == 5;
            }
            // The two goods-only professions and f_35597_ share a single donation day, weekDay 6.
            return (profession == VillagerProfession.f_35594_
                    || profession == VillagerProfession.f_35589_
                    || profession == VillagerProfession.f_35597_)
                    && weekDay == 6;
        }

        /**
         * Dropping the dimension's set discards its positions; chests reappear only when they
         * register again.
         */
        @SubscribeEvent
        public static void onLevelUnload(LevelEvent.Unload event) {
            if (event.getLevel() instanceof ServerLevel level) {
                LOADED_CHESTS.remove(level.m_46472_());
            }
        }

        /**
         * Returns the goods for one donation; randomness comes from the level's random source, and
         * the librarian-miss counter is updated here as a side effect.
         */
        private static ItemStack professionDonation(Villager villager, ServerLevel level) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            // The villager's level is clamped to 1 through 5 before any amount or chance is
            // derived from it.
            int workerLevel = Math.max(1, Math.min(5, villager.m_7141_().m_35576_()));
            // Level 1 to 3 gives 1 item and level 4 or 5 gives 2.
            if (profession == VillagerProfession.f_35590_) {
                return new ItemStack(Items.f_42406_, 1 + (workerLevel >= 4 ? 1 : 0));
            }
            if (profession == VillagerProfession.f_35594_) {
                // After two misses in a row the next donation is always a book.
                float bookChance = 0.2F + workerLevel * 0.1F;
                int misses = villager.getPersistentData().m_128451_(LIBRARIAN_MISSES);
                // Two or more consecutive misses skip the roll and force a book, which resets the
                // counter to 0 below.
                if (misses >= 2 || level.m_213780_().m_188501_() < bookChance) {
                    List<Enchantment> enchantments = cachedEnchantments;
                    // Enchantments whose maximum level is below their minimum are filtered out, so
                    // the level loop below always starts at a valid level.
                    if (enchantments == null) {
                        enchantments = BuiltInRegistries.f_256876_.m_123024_()
                                .filter(e -> e.m_6586_() >= e.m_44702_())
                                .toList();
                        cachedEnchantments = enchantments;
                    }
                    // With no eligible enchantments the donation is empty and the miss counter is
                    // left unchanged.
                    if (enchantments.isEmpty()) {
                        return ItemStack.f_41583_;
                    }
                    Enchantment enchantment = enchantments.get(
                            level.m_213780_().m_188503_(enchantments.size()));
                    // Starts at the minimum level and keeps rolling; at worker level 5 each step
                    // succeeds with chance 0.8 until the maximum is reached.
                    int enchantmentLevel = enchantment.m_44702_();
                    // Higher-level workers are more likely to raise the enchantment level.
                    float levelUpChance = 0.3F + workerLevel * 0.1F;
                    while (enchantmentLevel < enchantment.m_6586_()
                            && level.m_213780_().m_188501_() < levelUpChance) {
                        enchantmentLevel++;
                    }
                    ItemStack book = new ItemStack(Items.f_42690_);
                    EnchantedBookItem.m_41153_(
                            book,
                            new EnchantmentInstance(enchantment, enchantmentLevel));
                    villager.getPersistentData().m_128405_(LIBRARIAN_MISSES, 0);
                    return book;
                }
                // A failed roll counts as a miss, so after two misses in a row the next call
                // forces a book.
                villager.getPersistentData().m_128405_(LIBRARIAN_MISSES, misses + 1);
                return ItemStack.f_41583_;
            }
            if (profession == VillagerProfession.f_35586_) {
                // Integer division gives 1 item at level 1, 2 at levels 2 and 3, and 3 at levels 4
                // and 5; the same count applies to the next three branches and the flower branch.
                return new ItemStack(Items.f_151050_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35599_) {
                return new ItemStack(Items.f_42484_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35598_) {
                return new ItemStack(Items.f_42413_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35592_) {
                return new ItemStack(Items.f_42402_, 1 + workerLevel / 2);
            }
            if (profession == VillagerProfession.f_35589_) {
                // The stronger variant is possible only from level 3, with chance 0.25 at level 3,
                // 0.5 at level 4 and 0.75 at level 5.
                boolean strongPotion = workerLevel >= 3
                        && level.m_213780_().m_188501_() < (workerLevel - 2) * 0.25F;
                // Four equally likely outcomes: case 0 gives min(3, level) items, the others give
                // a potion in its normal or strong form.
                return switch (level.m_213780_().m_188503_(4)) {
                    case 0 -> new ItemStack(Items.f_42534_, Math.min(3, workerLevel));
                    case 1 -> PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                            strongPotion ? Potions.f_43581_ : Potions.f_43623_);
                    case 2 -> PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                            strongPotion ? Potions.f_43583_ : Potions.f_43582_);
                    default -> PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                            strongPotion ? Potions.f_43586_ : Potions.f_43584_);
                };
            }
            // One random spawn egg, always a single item regardless of level.
            if (profession == VillagerProfession.f_35587_) {
                return new ItemStack(ANIMAL_SPAWN_EGGS[
                        level.m_213780_().m_188503_(ANIMAL_SPAWN_EGGS.length)]);
            }
            // One random flower type, with a count scaled by level as in the earlier branches.
            if (profession == VillagerProfession.f_35597_) {
                return new ItemStack(FLOWERS[
                        level.m_213780_().m_188503_(FLOWERS.length)], 1 + workerLevel / 2);
            }
            // Professions with no donation branch give nothing.
            return ItemStack.f_41583_;
        }
    }
}
