// Stand-in for the level renderer's light lookup: the stand-in world has no lighting, so all is full bright.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    public static int getLightColor(Level level, BlockPos pos) { return 15 << 20 | 15 << 4; }
}
