/*
 * Tests the tribute chest block, its block entity, item and renderers in levels from Host. Chests
 * are placed by a player through Host.place, and the tests check pairing of neighbours that face
 * the same way, the refusal to place between two singles, the status and menu on right-click,
 * drops on breaking, saving and loading, comparator output, the item handler capability and the
 * deposit methods collection uses. The rendering tests record each draw as a string of texture,
 * part and angle and compare the lists.
 */
package com.dorrobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.items.IItemHandler;

class TributeChestTest {
    /**
     * WEST and EAST are neighbours along x; with both chests facing north, the lower x one becomes
     * the LEFT half.
     */
    private static final BlockPos WEST = Host.ORIGIN;
    private static final BlockPos EAST = new BlockPos(1, 64, 0);

    private static ChestType type(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_61143_(TributeChestBlock.TYPE);
    }

    /** Two chests facing north, the second placed east of the first. */
    private static ServerLevel pair() {
        // Host.place looks SOUTH by default, which gives chests FACING NORTH.
        ServerLevel level = Host.level();
        Host.place(level, WEST);
        Host.place(level, EAST);
        return level;
    }

    @Test
    void startRegistersTheChestItsItemTabAndSubscribers() {
        ModLoader mod = Host.start();
        assertInstanceOf(TributeChestItem.class, DorroBex.TRIBUTE_CHEST_ITEM.get());
        assertEquals(List.of(DorroBex.TRIBUTE_CHEST_ITEM.get()),
            mod.tabContents.get(CreativeModeTabs.f_256791_).stream().map(ItemStack::getItem).toList());
        assertTrue(mod.tabContents.get(CreativeModeTabs.BUILDING_BLOCKS).isEmpty());
        // Subscriber entries are matched as the loader's own strings, class then bus.
        assertTrue(mod.subscribers.contains("com.dorrobex.DorroBex$ForgeEvents on the FORGE bus"));
        assertTrue(mod.subscribers.contains("com.dorrobex.TributeClient on the MOD bus"));
    }

    @Test
    void aChestPlacedBesideASingleOneFacingTheSameWayPairsFromEitherSide() {
        ServerLevel level = pair();
        assertEquals(Direction.NORTH, level.m_8055_(WEST).m_61143_(TributeChestBlock.FACING));
        assertEquals(ChestType.LEFT, type(level, WEST));
        assertEquals(ChestType.RIGHT, type(level, EAST));
        assertEquals(EAST, TributeChestBlock.findPartner(level, WEST, level.m_8055_(WEST)));
        assertEquals(WEST, TributeChestBlock.findPartner(level, EAST, level.m_8055_(EAST)));
        // The other way round: the new chest is west of the single one.
        Host.place(level, new BlockPos(11, 64, 0));
        Host.place(level, new BlockPos(10, 64, 0));
        assertEquals(ChestType.LEFT, type(level, new BlockPos(10, 64, 0)));
        assertEquals(ChestType.RIGHT, type(level, new BlockPos(11, 64, 0)));
        // A half that is already paired, or a chest facing another way, takes no partner.
        Host.place(level, new BlockPos(2, 64, 0));
        // The chest at x = 21 is placed looking WEST, so its facing differs from the north-facing
        // one at x = 20 and findPartner finds nothing.
        Host.place(level, new BlockPos(21, 64, 0), Direction.WEST);
        Host.place(level, new BlockPos(20, 64, 0));
        assertEquals(ChestType.SINGLE, type(level, new BlockPos(2, 64, 0)));
        assertEquals(ChestType.RIGHT, type(level, EAST));
        assertEquals(ChestType.SINGLE, type(level, new BlockPos(20, 64, 0)));
        assertNull(TributeChestBlock.findPartner(level, new BlockPos(20, 64, 0), level.m_8055_(new BlockPos(20, 64, 0))));
    }

    @Test
    void aChestBetweenTwoSingleChestsIsRefused() {
        ServerLevel level = Host.level();
        Host.place(level, WEST);
        Host.place(level, new BlockPos(2, 64, 0));
        // EAST would touch two single chests at once; the placement returns FAIL, leaves air and
        // does not pair WEST.
        assertEquals(InteractionResult.FAIL, Host.place(level, EAST));
        assertSame(Blocks.AIR, level.m_8055_(EAST).m_60734_());
        assertEquals(ChestType.SINGLE, type(level, WEST));
    }

    @Test
    void rightClickSendsTheStatusAndOpensTheWholePairOrOneChest() {
        ServerLevel level = pair();
        Host.place(level, new BlockPos(5, 64, 0));
        Host.chest(level, WEST).setItem(0, new ItemStack(Items.f_42616_, 3));
        Player player = new Player(level);
        // Clicks the single chest at x = 5 first, then the EAST half, so the menu left open at the
        // end is the pair's.
        for (BlockPos pos : List.of(new BlockPos(5, 64, 0), EAST)) {
            player.messages.clear();
            InteractionResult result = level.m_8055_(pos).m_60734_().m_6227_(level.m_8055_(pos), level, pos, player,
                InteractionHand.MAIN_HAND, new BlockHitResult(pos, Direction.UP));
            assertEquals(InteractionResult.CONSUME, result);
            // No villagers or beds stand near these chests, so every count is 0 and the chest
            // reports INACTIVE.
            assertEquals(List.of("Tribute Chest: INACTIVE", "Villagers 0/10  •  Beds 0/10  •  Employed 0/5"),
                player.messages.stream().map(message -> message.getString()).toList());
            assertEquals("Tribute Chest", player.menuTitle.getString());
            // A pair opens 6 rows of 9, a single chest 3 rows.
            assertEquals(pos.equals(EAST) ? 6 : 3, ((ChestMenu) player.containerMenu).getRowCount());
        }
        ChestMenu both = (ChestMenu) player.containerMenu;
        // The half with the smaller position comes first, whichever half was clicked.
        assertEquals(3, both.getContainer().getItem(0).m_41613_());
    }

    @Test
    void breakingOneHalfDropsItsContentsAndTheOtherTurnsSingle() {
        ServerLevel level = pair();
        Host.chest(level, WEST).setItem(4, new ItemStack(Items.f_42616_, 7));
        Host.chest(level, EAST).setItem(0, new ItemStack(Items.f_42517_));
        // Only WEST's slot 4 held anything, so exactly one drop of 7 is expected; EAST keeps its
        // own f_42517_.
        level.m_7731_(WEST, Blocks.AIR.m_49966_(), 3);
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(WEST));
        assertEquals(1, drops.size());
        assertEquals(7, drops.get(0).getItem().m_41613_());
        assertTrue(drops.get(0).getItem().m_150930_(Items.f_42616_));
        assertEquals(ChestType.SINGLE, type(level, EAST));
        assertEquals(1, Host.count(Host.chest(level, EAST), Items.f_42517_));
        assertNull(level.m_7702_(WEST));
    }

    @Test
    void contentsSurviveSavingAndLoadingWithTheirTags() {
        ServerLevel level = Host.level();
        Host.place(level, WEST);
        ItemStack book = new ItemStack(Items.f_42690_);
        // An f_42690_ carrying the first registered enchantment at level 2, so the round trip must
        // keep item tags.
        EnchantedBookItem.m_41153_(book, new EnchantmentInstance(BuiltInRegistries.f_256876_.m_123024_().findFirst().get(), 2));
        Host.chest(level, WEST).setItem(3, book);
        Host.chest(level, WEST).setItem(26, new ItemStack(Items.f_42616_, 12));
        // A fresh entity with something in slot 5: loading must leave slot 5 empty, because the
        // saved chest had nothing there.
        TributeChestBlockEntity loaded = new TributeChestBlockEntity(WEST, level.m_8055_(WEST));
        loaded.setItem(5, new ItemStack(Items.f_42413_));
        loaded.m_142466_(Host.chest(level, WEST).saveWithoutMetadata());
        // m_150942_ compares item and tag, so the enchantment must come back too.
        assertTrue(ItemStack.m_150942_(book, loaded.getItem(3)));
        assertEquals(12, loaded.getItem(26).m_41613_());
        assertTrue(loaded.getItem(5).m_41619_());
    }

    @Test
    void theComparatorReadsTheWholePair() {
        ServerLevel level = pair();
        // Filling only WEST makes 27 of the pair's 54 slots full, which reads 8 from either half;
        // once EAST is gone the full single chest reads 15.
        Host.fill(Host.chest(level, WEST), Items.f_42413_);
        for (BlockPos pos : List.of(WEST, EAST)) {
            assertEquals(8, level.m_8055_(pos).m_60734_().m_6782_(level.m_8055_(pos), level, pos));
        }
        level.m_7731_(EAST, Blocks.AIR.m_49966_(), 3);
        assertEquals(15, level.m_8055_(WEST).m_60734_().m_6782_(level.m_8055_(WEST), level, WEST));
    }

    @Test
    void theItemHandlerCapabilityExposesTheSlotsUntilTheChestIsRemoved() {
        ServerLevel level = Host.level();
        Host.place(level, WEST);
        TributeChestBlockEntity chest = Host.chest(level, WEST);
        // deposit reports success, and the 5 land in slot 0, the first free slot.
        assertTrue(chest.deposit(new ItemStack(Items.f_42616_, 5)));
        IItemHandler handler = chest.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow();
        assertEquals(27, handler.getSlots());
        assertEquals(5, handler.getStackInSlot(0).m_41613_());
        // After the block is removed the same entity offers no handler.
        level.m_7731_(WEST, Blocks.AIR.m_49966_(), 3);
        assertFalse(chest.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().isPresent());
    }

    @Test
    void depositsSpreadOverBothHalvesAndRequiredPaymentsFitWholeOrNotAtAll() {
        ServerLevel level = pair();
        TributeChestBlockEntity west = Host.chest(level, WEST);
        TributeChestBlockEntity east = Host.chest(level, EAST);
        Host.fill(west, Items.f_42413_);
        Host.fill(east, Items.f_42413_);
        // West slot 26 is the only empty slot and east slot 0 has room for 4, so the pair takes 68
        // f_42616_ in all.
        west.setItem(26, ItemStack.f_41583_);
        east.setItem(0, new ItemStack(Items.f_42616_, 60));
        // Room for 64 + 4 emeralds: the rest of the stack in the east half first, then the empty west slot.
        assertTrue(east.depositAll(new ItemStack(Items.f_42616_, 4), new ItemStack(Items.f_42616_, 64)));
        assertEquals(64, west.getItem(26).m_41613_());
        assertEquals(64, east.getItem(0).m_41613_());
        west.setItem(26, ItemStack.f_41583_);
        // A required payment that doesn't fit changes nothing, even when the one before it would fit.
        assertFalse(west.depositAll(new ItemStack(Items.f_42616_, 1), new ItemStack(Items.f_42517_, 65)));
        // -1 means a payment before the last did not fit and nothing was stored, so slot 26 stays
        // empty.
        assertEquals(-1, west.depositAllWithPartialFinal(new ItemStack(Items.f_42517_, 65), new ItemStack(Items.f_42616_)));
        assertTrue(west.getItem(26).m_41619_());
        // The last payment goes in as far as it fits; books fill an empty slot, the coal stacks take none.
        assertEquals(0, west.depositAllWithPartialFinal(new ItemStack(Items.f_42517_, 60), new ItemStack(Items.f_42413_, 9)));
        assertEquals(60, west.getItem(26).m_41613_());
        // With slot 26 at 60, only 4 of the 9 f_42517_ fit, so 4 comes back.
        assertEquals(4, west.depositAllWithPartialFinal(ItemStack.f_41583_, new ItemStack(Items.f_42517_, 9)));
        // Enchanted books stack to one, so a second book needs a slot of its own.
        west.setItem(26, new ItemStack(Items.f_42690_));
        // Slot 26 holds one f_42690_ and every other slot is full, so a second cannot go in.
        assertFalse(west.deposit(new ItemStack(Items.f_42690_)));
    }

    @Test
    void theRendererDrawsEachHalfWithItsTextureTurnedToItsFacing() {
        ServerLevel level = Host.level();
        // One single chest facing north at z = 5, and a pair at z = 0 and z = 1 placed looking
        // WEST.
        Host.place(level, new BlockPos(0, 64, 5));
        Host.place(level, WEST, Direction.WEST);
        Host.place(level, new BlockPos(0, 64, 1), Direction.WEST);
        // A single chest uses the plain texture; WEST becomes the _left half and z = 1 the _right
        // half, both turned 90 where the north-facing single is turned 180.
        assertEquals(List.of("dorrobex:entity/chest/tribute_chest lid 180", "dorrobex:entity/chest/tribute_chest lock 180",
            "dorrobex:entity/chest/tribute_chest bottom 180"), draw(level, new BlockPos(0, 64, 5)));
        assertEquals(List.of("dorrobex:entity/chest/tribute_chest_left lid 90", "dorrobex:entity/chest/tribute_chest_left lock 90",
            "dorrobex:entity/chest/tribute_chest_left bottom 90"), draw(level, WEST));
        assertEquals("dorrobex:entity/chest/tribute_chest_right lid 90", draw(level, new BlockPos(0, 64, 1)).get(0));
    }

    @Test
    void theItemDrawsAsASingleChestThroughItsClientExtension() {
        Host.start();
        List<String> draws = new ArrayList<>();
        // Renders the item through the extension TributeChestItem registers, passing 0xF000F0 and
        // 0 as the light and overlay values.
        IClientItemExtensions.of(DorroBex.TRIBUTE_CHEST_ITEM.get()).getCustomRenderer().m_108829_(
            new ItemStack(DorroBex.TRIBUTE_CHEST_ITEM.get()), ItemDisplayContext.GUI, new PoseStack(),
            MultiBufferSource.recording(draws), 0xF000F0, 0);
        // The item comes out exactly like a single north-facing chest.
        assertEquals(List.of("dorrobex:entity/chest/tribute_chest lid 180", "dorrobex:entity/chest/tribute_chest lock 180",
            "dorrobex:entity/chest/tribute_chest bottom 180"), draws);
    }

    /**
     * Draws the block entity at pos with the client's block entity render dispatcher and partial
     * tick 0, returning the recorded draws in order.
     */
    private static List<String> draw(ServerLevel level, BlockPos pos) {
        List<String> draws = new ArrayList<>();
        Minecraft.m_91087_().m_167982_().render(level.m_7702_(pos), 0.0F, new PoseStack(), MultiBufferSource.recording(draws));
        return draws;
    }
}
