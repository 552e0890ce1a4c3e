// Stand-in for a sound event, by name.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
