/*
 * Checks what a fell hands the client and what the client does with it: the animation stored in
 * TreeFallHandler.ANIMS, its length and landing angle, the drawn frames and sounds, the config
 * screen, payload decoding and the cap on animations. Each test starts from GameTest's world, a
 * five-log oak at BASE with ANIMS emptied, so index 0 is the test's first fall.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.Launcher;

class TreeFallClientTest extends GameTest {
    @Test
    void clientReceivesWhatTheServerFelled() {
        // Taken before the break, when the world holds only the setup tree's logs and leaves;
        // comparing as sets ignores the order the entries arrive in.
        Set<TreeFallPayload.Entry> standing = GAME.server.blocks.entrySet().stream()
                .map(e -> new TreeFallPayload.Entry(e.getKey(), e.getValue())).collect(Collectors.toSet());
        GAME.player.destroyBlock(BASE);
        TreeFallHandler.Anim anim = TreeFallHandler.ANIMS.get(0);
        assertEquals(standing, new HashSet<>(anim.blocks));
        assertEquals(BASE, anim.base);
        assertEquals(Direction.NORTH, anim.dir);
    }

    @Test
    void fallLengthAndLandingAngleWithAndWithoutABlockInTheWay() {
        GAME.player.destroyBlock(BASE);
        BlockPos other = BASE.relative(Direction.EAST, 20);
        Launcher.growTree(GAME.server, other, Blocks.OAK_LOG, 5);
        // Dirt at trunk height three blocks north of the second base, in the way of a northward
        // fall.
        GAME.server.setBlock(other.relative(Direction.NORTH, 3), Blocks.DIRT.defaultBlockState());
        GAME.player.destroyBlock(other);
        assertEquals(5, TreeFallHandler.ANIMS.get(0).length);
        assertEquals(Math.PI / 2, TreeFallHandler.ANIMS.get(0).landAngle, 1e-6);
        // atan2(2, 1), about 63.4 degrees, is the slope from the base's north bottom edge to the
        // dirt's near top edge, 2 blocks out and 1 up.
        assertEquals(Math.atan2(2, 1), TreeFallHandler.ANIMS.get(1).landAngle, 1e-6);
    }

    @Test
    @Timeout(10)
    void rendererTipsTheTreeTowardTheFacingAndLandsOnce() throws InterruptedException {
        GAME.player.destroyBlock(BASE);
        // Index of the top log, BASE.above(4); reading that index from each frame expects the
        // renderer to draw in list order, one centre per block.
        int top = TreeFallHandler.ANIMS.get(0).blocks.indexOf(new TreeFallPayload.Entry(BASE.above(4), Blocks.OAK_LOG.defaultBlockState()));
        GAME.drawFrames();
        // The last frame finds the fall over and draws nothing.
        List<List<Vector3f>> frames = Minecraft.getInstance().renderBuffers().bufferSource().frames;
        Vector3f first = frames.get(0).get(top);
        Vector3f last = frames.get(frames.size() - 2).get(top);
        // The top centre starts 4.5 above the base's bottom, so more than 4 toward -z and more
        // than 3 down means it went most of the way over.
        assertTrue(last.z < first.z - 4 && last.y < first.y - 3, first + " to " + last);
        assertEquals(List.of(SoundEvents.WOOD_FALL, SoundEvents.GRAVEL_BREAK, SoundEvents.GRASS_BREAK), GAME.client.sounds);
    }

    @Test
    void configScreenComesFromTheExtensionPoint() {
        assertTrue(((ConfigurationScreen) GAME.openConfigScreen()).options.contains("maxLogs = 256"));
    }

    @Test
    void payloadWithCountBeyondItsDataFailsToDecode() {
        // Base as an 8-byte long, direction as varint ordinal 2, an entry count of 2, then one
        // entry only.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        buf.writeBlockPos(BASE);
        buf.writeEnum(Direction.NORTH);
        buf.writeVarInt(2);
        buf.writeBlockPos(BASE);
        buf.writeVarInt(Block.getId(Blocks.OAK_LOG.defaultBlockState()));
        // Reading the absent second entry runs past the buffer's end, where netty's readLong
        // throws.
        assertThrows(IndexOutOfBoundsException.class, () -> TreeFallPayload.STREAM_CODEC.decode(buf));
    }

    @Test
    void moreThanEightAnimationsDropTheOldest() {
        for (int i = 0; i < 9; i++) {
            TreeFallHandler.handle(new TreeFallPayload(BASE.above(i), Direction.NORTH, List.of()), () -> GAME.server.clients.get(0));
        }
        assertEquals(8, TreeFallHandler.ANIMS.size());
        // Eight remain; the first payload's, BASE.above(0), was dropped.
        assertEquals(BASE.above(), TreeFallHandler.ANIMS.get(0).base);
    }
}
