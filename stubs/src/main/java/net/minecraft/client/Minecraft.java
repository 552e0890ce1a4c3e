// Stand-in for the game client: its level, the signed-in user, and a block renderer that records
// where each block's centre lands under the pose.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    private final User user;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderer blockRenderer = new BlockRenderer();

    public Minecraft(String userName, ClientLevel level) {
        this.user = new User(userName);
        this.level = level;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public User getUser() { return user; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public BlockRenderer getBlockRenderer() { return blockRenderer; }

    public static class User {
        private final String name;

        User(String name) { this.name = name; }

        public String getName() { return name; }
    }

    public static class RenderBuffers {
        private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

        public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    }

    public static class BlockRenderer {
        public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource.BufferSource buffers, int light, int overlay) {
            // Draws nothing, unlike the game's renderer: it only records where the block's centre
            // lands under the pose.
            buffers.add(pose.last().transformPosition(new Vector3f(0.5f)));
        }
    }
}
