// Stand-in for a block's sounds: the one played when it breaks.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_BREAK);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_BREAK);
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_BREAK);

    private final SoundEvent breakSound;

    /**
     * Unlike Minecraft's, holds only the break sound, with no volume or pitch.
     */
    public SoundType(SoundEvent breakSound) { this.breakSound = breakSound; }

    public SoundEvent getBreakSound() { return breakSound; }
}
