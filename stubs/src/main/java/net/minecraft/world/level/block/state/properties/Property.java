// Stand-in for a block state property: its name and the values it can take.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public record Property<T>(String name, List<T> values) {}
