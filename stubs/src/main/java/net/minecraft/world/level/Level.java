// Stand-in for a world: blocks by position, chunks with their attachments, and a record of the
// sounds played and the items dropped in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level {
    public final RandomSource random = new RandomSource();
    public final Map<BlockPos, BlockState> blocks;
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ItemStack> drops = new ArrayList<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final Map<ChunkPos, Map<ResourceLocation, Object>> saved = new HashMap<>();

    protected Level(Map<BlockPos, BlockState> blocks) { this.blocks = blocks; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.immutable(), state);
        }
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return blocks.remove(pos) != null; }

    public BlockEntity getBlockEntity(BlockPos pos) { return null; }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return chunks.computeIfAbsent(new ChunkPos(pos), chunk -> new LevelChunk(saved.getOrDefault(chunk, Map.of())));
    }

    /**
     * Unloads a chunk as the server does: it is written only when flagged unsaved, and the next
     * read loads what was last written.
     */
    public void saveChunk(ChunkPos pos) {
        LevelChunk chunk = chunks.remove(pos);
        if (chunk != null && chunk.isUnsaved()) {
            saved.put(pos, chunk.save());
        }
    }
}
