// Stand-in for the game's blocks: those the mod and the stand-in world use.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block("air", null, Set.of());
    public static final Block DIRT = new Block("dirt", SoundType.GRAVEL, Set.of());
    public static final Block OAK_LOG = new Block("oak_log", SoundType.WOOD, Set.of(BlockTags.LOGS));
    public static final Block BIRCH_LOG = new Block("birch_log", SoundType.WOOD, Set.of(BlockTags.LOGS));
    public static final Block OAK_LEAVES = new LeavesBlock("oak_leaves");
}
