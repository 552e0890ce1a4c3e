// Stand-in for a player on the server, with the game's own break and place actions.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, BlockPos position, Direction facing) { super(level, position, facing); }

    /**
     * Breaks a block as the game does: BreakEvent first; unless it is canceled, survival wears the
     * held tool by 1, then the block is removed and, in survival, dropped if it was still there.
     */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, state, this)).isCanceled()) {
            return false;
        }
        if (!creative) { mainHand.hurtAndBreak(1, this, EquipmentSlot.MAINHAND); }
        boolean removed = level().removeBlock(pos, false);
        if (removed && !creative) { Block.dropResources(state, level(), pos, null, this, mainHand); }
        return removed;
    }

    /** Places a block as the game does: the block is set, then EntityPlaceEvent is posted. */
    public void placeBlock(BlockPos pos, BlockState state) {
        level().setBlock(pos, state);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level(), pos, state, this));
    }
}
