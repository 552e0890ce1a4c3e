// Stand-in for a block state: a block with a value for each of its properties; each combination is one shared object.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) { return (T) values.get(property); }

    public <T> BlockState setValue(Property<T> property, T value) {
        Map<Property<?>, Object> wanted = new HashMap<>(values);
        wanted.put(property, value);
        return block.state(wanted);
    }

    public boolean isAir() { return block == Blocks.AIR; }

    /**
     * Any non-air block blocks motion here, while in Minecraft plants and other non-solid blocks
     * do not.
     */
    public boolean blocksMotion() { return !isAir(); }

    public SoundType getSoundType() { return block.soundType; }
}
