package com.example.examplemod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;

import standin.Launcher;

/** Boots the mod once through the launcher; each test gets a fresh world with a natural oak at BASE. */
abstract class GameTest {
    static final Path GAME_DIR = Path.of("target", "test-game");
    static final Launcher GAME = boot();
    static final BlockPos BASE = new BlockPos(8, 64, 8);

    private static Launcher boot() {
        try {
            return new Launcher(GAME_DIR, "Tester");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeEach
    void newWorld() throws IOException {
        configure("");
        GAME.newWorld();
        TreeFallHandler.ANIMS.clear();
        GAME.player.mainHand = new ItemStack(Items.IRON_AXE);
        Launcher.growTree(GAME.server, BASE, Blocks.OAK_LOG, 5);
    }

    /** Writes the common config file and loads it as the game does; options left out take their defaults. */
    static void configure(String toml) throws IOException {
        Files.writeString(GAME_DIR.resolve("config/treefeller-common.toml"), toml);
        GAME.loadConfigs();
    }

    static long count(Block block) {
        return GAME.server.blocks.values().stream().filter(state -> state.getBlock() == block).count();
    }

    static long drops(Block block) {
        return GAME.server.drops.stream().filter(stack -> stack.getItem().toString().equals(block.toString())).count();
    }
}
