// Stand-in for the client's world: it sees the server's blocks (one world in the stand-in) and
// records the particles and local sounds it is given.
package net.minecraft.client.multiplayer;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public int particles;

    public ClientLevel(ServerLevel server) { super(server.blocks); }

    public void addParticle(BlockParticleOption options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles++;
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(sound);
    }
}
