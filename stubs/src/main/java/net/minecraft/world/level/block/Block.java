// Stand-in for a block: its name, sound, tags and item, and one shared state per combination of its
// property values, all states numbered in one table that both sides share.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    private final String name;
    public final SoundType soundType;
    public final Set<TagKey<Block>> tags;
    private final Item item;
    private final Map<Map<Property<?>, Object>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(String name, SoundType soundType, Set<TagKey<Block>> tags, Property<?>... properties) {
        this.name = name;
        this.soundType = soundType;
        this.tags = tags;
        this.item = new Item(name, 0, Set.of());
        Map<Property<?>, Object> values = new HashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.values().get(0));
        }
        defaultState = state(values);
    }

    public BlockState defaultBlockState() { return defaultState; }

    /** The one shared state with these property values, numbered when first asked for. */
    public BlockState state(Map<Property<?>, Object> values) {
        return states.computeIfAbsent(values, v -> {
            BlockState state = new BlockState(this, v);
            STATE_IDS.add(state);
            return state;
        });
    }

    public static int getId(BlockState state) { return STATE_IDS.indexOf(state); }

    public static BlockState stateById(int id) { return STATE_IDS.get(id); }

    /** The stand-in's plain loot: the block drops its own item where it stood. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        level.drops.add(new ItemStack(state.getBlock().item));
    }

    @Override
    public String toString() { return name; }
}
