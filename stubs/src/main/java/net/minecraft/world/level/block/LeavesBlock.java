// Stand-in for leaves: states carry PERSISTENT (placed by a player) and DISTANCE (steps to the nearest log).
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final Property<Boolean> PERSISTENT = new Property<>("persistent", List.of(false, true));
    public static final Property<Integer> DISTANCE = new Property<>("distance", List.of(1, 2, 3, 4, 5, 6, 7));

    public LeavesBlock(String name) { super(name, SoundType.GRASS, Set.of(), PERSISTENT, DISTANCE); }
}
