// Stand-in for a player: what it holds in the main hand, its game mode and whether it sneaks.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public ItemStack mainHand = ItemStack.EMPTY;
    public boolean creative;
    public boolean shiftKeyDown;

    public Player(Level level, BlockPos position, Direction facing) { super(level, position, facing); }

    public ItemStack getMainHandItem() { return mainHand; }

    public boolean isCreative() { return creative; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
}
