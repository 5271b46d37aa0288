// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    private final PoiManager poiManager = new PoiManager();

    public ServerLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
    }

    public PoiManager m_8904_() {
        return poiManager;
    }

    @Override
    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState state) {
        // Only white beds become homes here; in the game the head of any bed counts.
        if (state.m_60713_(Blocks.WHITE_BED)) poiManager.add(pos, PoiTypes.HOME);
        else if (old.m_60713_(Blocks.WHITE_BED)) poiManager.remove(pos);
    }

    /** One game tick: both clocks advance, entities move, then Forge's level tick END is posted. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) entity.tick();
        // Only END is posted here; Forge also posts START before the game's level tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    public void unload() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(this));
    }
}
