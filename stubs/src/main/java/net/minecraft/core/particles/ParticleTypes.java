// Stand-in for the game's particle types: the one the mod uses, by name.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final String BLOCK = "block";
}
