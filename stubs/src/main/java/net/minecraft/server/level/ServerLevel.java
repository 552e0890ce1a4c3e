// Stand-in for the server's world: a Level that knows the clients connected to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    // Each connected client's own player, which lives in that client's level.
    public final List<Player> clients = new ArrayList<>();

    public ServerLevel() { super(new HashMap<>()); }
}
