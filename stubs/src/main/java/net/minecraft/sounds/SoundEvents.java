// Stand-in for the game's sounds: those the mod and the stand-in blocks play.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent WOOD_BREAK = new SoundEvent("block.wood.break");
    public static final SoundEvent WOOD_HIT = new SoundEvent("block.wood.hit");
    public static final SoundEvent WOOD_FALL = new SoundEvent("block.wood.fall");
    public static final SoundEvent GRASS_BREAK = new SoundEvent("block.grass.break");
    public static final SoundEvent GRAVEL_BREAK = new SoundEvent("block.gravel.break");
}
