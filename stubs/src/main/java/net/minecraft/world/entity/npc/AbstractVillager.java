// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;

public abstract class AbstractVillager extends Mob {
    protected AbstractVillager(Level level) {
        super(level);
    }

    /** A player takes the result of an offer; Forge tells the mods. */
    public void trade(Player player, MerchantOffer offer) {
        MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(player, offer, this));
    }
}
