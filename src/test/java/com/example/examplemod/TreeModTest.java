/*
 * Drives server-side felling through the player's break and place actions and checks the world
 * left behind: registration at load, which breaks take a whole tree and which take one log, how
 * each config option changes the result, and how placed logs are marked in chunk data and spared.
 * Each test starts from GameTest's world: a five-log oak at BASE with 57 leaves as the assertions
 * count them, an iron axe in hand and an empty config, so options left out keep their defaults.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class TreeModTest extends GameTest {
    @Test
    void loadingJoinsListenersRegistriesPayloadAndConfig() throws IOException {
        assertSame(TreeMod.PLACED_LOGS.get(),
                NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.fromNamespaceAndPath("treefeller", "placed_logs")));
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(TreeFallPayload.TYPE));
        // GameTest left the file empty, so this expects loading to write the default back into it.
        assertTrue(Files.readString(GAME_DIR.resolve("config/treefeller-common.toml")).contains("maxLogs = 256"));
        GAME.player.destroyBlock(BASE);
        assertEquals(0, count(Blocks.OAK_LOG));
    }

    @Test
    void fellsNaturalTreeWithAxe() {
        // A log placed against the trunk is marked as placed, so the fell is expected to leave it
        // alone.
        BlockPos placed = BASE.relative(Direction.WEST);
        GAME.player.placeBlock(placed, Blocks.OAK_LOG.defaultBlockState());
        GAME.player.destroyBlock(BASE);
        assertEquals(Map.of(placed, Blocks.OAK_LOG.defaultBlockState()), GAME.server.blocks);
        // Five drops, one per felled trunk log, none from the placed one.
        assertEquals(5, drops(Blocks.OAK_LOG));
        // One wear per log from the mod, the broken one included, and one from the game's own break.
        assertEquals(6, GAME.player.mainHand.getDamageValue());
        assertEquals(List.of(SoundEvents.WOOD_BREAK, SoundEvents.WOOD_HIT, SoundEvents.GRASS_BREAK), GAME.server.sounds);
    }

    @Test
    void placedLogIsMarkedKeptThroughChunkSaveAndBreaksAlone() {
        // Touches the trunk's third log from the east.
        BlockPos placed = BASE.above(2).relative(Direction.EAST);
        GAME.player.placeBlock(placed, Blocks.OAK_LOG.defaultBlockState());
        // The mark is read after a chunk save, so it must survive saving.
        GAME.server.saveChunk(new ChunkPos(placed));
        assertEquals(Set.of(placed.asLong()), GAME.server.getChunkAt(placed).getData(TreeMod.PLACED_LOGS));
        GAME.player.destroyBlock(placed);
        // All five trunk logs still stand: the placed log broke alone.
        assertEquals(5, count(Blocks.OAK_LOG));
        assertTrue(GAME.server.getChunkAt(placed).getData(TreeMod.PLACED_LOGS).isEmpty());
    }

    @Test
    void configFileChangesWhatABreakFells() throws IOException {
        configure("breakLeaves = false\ntoolDamagePerLog = 0\n");
        GAME.player.destroyBlock(BASE);
        assertEquals(0, count(Blocks.OAK_LOG));
        // With leaves kept all 57 stay, and with no per-log wear the only damage is the game's own
        // 1 from the struck log.
        assertEquals(57, count(Blocks.OAK_LEAVES));
        assertEquals(1, GAME.player.mainHand.getDamageValue());
    }

    @Test
    void emptyHandOrSneakingBreaksOneLog() throws IOException {
        GAME.player.mainHand = ItemStack.EMPTY;
        GAME.player.destroyBlock(BASE);
        // Without an axe only the struck log goes: 5 to 4.
        assertEquals(4, count(Blocks.OAK_LOG));
        // configure rewrites the whole file, so every option but sneakDisablesFelling goes back to
        // its default.
        configure("sneakDisablesFelling = true\n");
        GAME.player.mainHand = new ItemStack(Items.IRON_AXE);
        GAME.player.shiftKeyDown = true;
        GAME.player.destroyBlock(BASE.above());
        // Only BASE.above() goes: 4 to 3.
        assertEquals(3, count(Blocks.OAK_LOG));
    }

    @Test
    void logsWithOnlyPersistentLeavesAreNoTree() {
        // Every leaf made persistent, so no natural leaf touches the logs.
        GAME.server.blocks.replaceAll((pos, state) ->
                state.getBlock() instanceof LeavesBlock ? state.setValue(LeavesBlock.PERSISTENT, true) : state);
        GAME.player.destroyBlock(BASE);
        // Only the struck log goes, 5 to 4.
        assertEquals(4, count(Blocks.OAK_LOG));
    }

    @Test
    void touchingTreesAreLeftStanding() {
        // A birch against the trunk, and an oak whose canopy touches this one's.
        Launcher.growTree(GAME.server, BASE.relative(Direction.WEST), Blocks.BIRCH_LOG, 5);
        Launcher.growTree(GAME.server, BASE.relative(Direction.EAST, 5), Blocks.OAK_LOG, 5);
        GAME.player.destroyBlock(BASE);
        assertEquals(5, count(Blocks.BIRCH_LOG));
        // Ten oak logs stood, so 5 left is one whole oak's worth.
        assertEquals(5, count(Blocks.OAK_LOG));
        // All 57 oak leaves east of BASE.x + 2, the east oak's side, must remain where the
        // canopies meet.
        assertEquals(57, GAME.server.blocks.entrySet().stream()
                .filter(e -> e.getKey().getX() > BASE.getX() + 2 && e.getValue().getBlock() == Blocks.OAK_LEAVES).count());
    }

    @Test
    void capsOnLogsAndLeaves() throws IOException {
        // maxLogs 4 against a five-log trunk leaves one log.
        configure("maxLogs = 4\n");
        GAME.player.destroyBlock(BASE);
        assertEquals(1, count(Blocks.OAK_LOG));
        // configure rewrites the file, so maxLogs returns to its default of 256 here.
        configure("maxLeaves = 40\n");
        // Regrows the tree at BASE for the second fell.
        Launcher.growTree(GAME.server, BASE, Blocks.OAK_LOG, 5);
        long before = count(Blocks.OAK_LEAVES);
        GAME.player.destroyBlock(BASE);
        // The cap is checked once per leaf taken, each of which may add up to five more.
        long removed = before - count(Blocks.OAK_LEAVES);
        assertTrue(removed >= 40 && removed <= 45, "removed " + removed);
    }

    @Test
    void creativeFellsWithoutDropsOrWear() {
        // In creative the player's break skips wear and drops, and the fell is expected to add
        // neither.
        GAME.player.creative = true;
        GAME.player.destroyBlock(BASE);
        assertEquals(0, count(Blocks.OAK_LOG));
        assertTrue(GAME.server.drops.isEmpty());
        assertEquals(0, GAME.player.mainHand.getDamageValue());
    }

    @Test
    void toolBreakingMidFellStopsTheLogsButNotTheLeaves() {
        GAME.player.mainHand = new ItemStack(Items.WOODEN_AXE);
        // The wooden axe breaks at 59, so 57 leaves two points of wear before the stack empties.
        GAME.player.mainHand.setDamageValue(57);
        GAME.player.destroyBlock(BASE);
        assertTrue(GAME.player.mainHand.isEmpty());
        // Some logs outlast the axe while every leaf still goes.
        assertTrue(count(Blocks.OAK_LOG) > 0);
        assertEquals(0, count(Blocks.OAK_LEAVES));
    }

    @Test
    void leafDropChanceZeroAndOne() throws IOException {
        // At chance 0 no leaf drops; the tree is then regrown for chance 1, where each of its 57
        // leaves drops once.
        configure("leafDropChance = 0.0\n");
        GAME.player.destroyBlock(BASE);
        assertEquals(0, drops(Blocks.OAK_LEAVES));
        configure("leafDropChance = 1.0\n");
        Launcher.growTree(GAME.server, BASE, Blocks.OAK_LOG, 5);
        GAME.player.destroyBlock(BASE);
        assertEquals(57, drops(Blocks.OAK_LEAVES));
    }

    @Test
    void noPacketWithAnimationOff() throws IOException {
        configure("playFallAnimation = false\n");
        GAME.player.destroyBlock(BASE);
        // The fell itself still happens with the animation off.
        assertEquals(0, count(Blocks.OAK_LOG));
        assertTrue(TreeFallHandler.ANIMS.isEmpty());
    }

    @Test
    void onlySinglePlacementsByPlayersAreMarked() {
        BlockPos pos = BASE.relative(Direction.WEST);
        Entity notAPlayer = new Entity(GAME.server, pos, Direction.NORTH);
        // Neither a non-player entity's placement nor a player's multi-placement may add a mark.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(GAME.server, pos, Blocks.OAK_LOG.defaultBlockState(), notAPlayer));
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityMultiPlaceEvent(GAME.server, pos, Blocks.OAK_LOG.defaultBlockState(), GAME.player));
        assertTrue(GAME.server.getChunkAt(pos).getData(TreeMod.PLACED_LOGS).isEmpty());
    }
}
