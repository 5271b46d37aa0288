// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's event extends PlayerEvent, but this stub extends Event directly.
 */
public class TradeWithVillagerEvent extends Event {
    private final Player player;
    private final MerchantOffer offer;
    private final AbstractVillager villager;

    public TradeWithVillagerEvent(Player player, MerchantOffer offer, AbstractVillager villager) {
        this.player = player;
        this.offer = offer;
        this.villager = villager;
    }

    public Player getEntity() {
        return player;
    }

    public MerchantOffer getMerchantOffer() {
        return offer;
    }

    public AbstractVillager getAbstractVillager() {
        return villager;
    }
}
