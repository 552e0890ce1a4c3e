// Stand-in for the sound categories the mod plays in.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
