// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", 0.0F, 0.0F);
    public static final Block f_50087_ = register("chest", 2.5F, 2.5F);
    /** A bed: the level makes each one a home point of interest. */
    public static final Block WHITE_BED = register("white_bed", 0.2F, 0.2F);

    private Blocks() {
    }

    /**
     * These are plain blocks, unlike Minecraft's chest and bed classes.
     */
    private static Block register(String name, float destroyTime, float explosionResistance) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation(name),
            new Block(BlockBehaviour.Properties.of().m_60913_(destroyTime, explosionResistance)));
    }
}
