// Stand-in for an entity: its level, where it stands and the way it faces.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final BlockPos position;
    private final Direction facing;

    public Entity(Level level, BlockPos position, Direction facing) {
        this.level = level;
        this.position = position;
        this.facing = facing;
    }

    public Level level() { return level; }

    public BlockPos blockPosition() { return position; }

    public Direction getDirection() { return facing; }
}
