/*
 * Declares the mod's options on one shared builder and seals them into SPEC. Each field records
 * its key, its default and, for numbers, the allowed range. Code elsewhere reads the current
 * setting through these value handles.
 */
package com.example.examplemod;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Tweakable options for Tree Feller. */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue REQUIRE_AXE = BUILDER
            .comment("Only fell trees when the player is holding an axe.")
            .define("requireAxe", true);

    public static final ModConfigSpec.BooleanValue SNEAK_DISABLES = BUILDER
            .comment("If true, sneaking while breaking a log breaks only that log (no felling).")
            .define("sneakDisablesFelling", false);

    /**
     * The lower bound of 1 means a config file can never set a tree's log limit to zero.
     */
    public static final ModConfigSpec.IntValue MAX_LOGS = BUILDER
            .comment("Most logs one tree can fell. Lower this on busy servers.")
            .defineInRange("maxLogs", 256, 1, 2048);

    public static final ModConfigSpec.BooleanValue BREAK_LEAVES = BUILDER
            .comment("Remove the tree's leaves along with its logs.")
            .define("breakLeaves", true);

    public static final ModConfigSpec.IntValue MAX_LEAVES = BUILDER
            .comment("Most leaves removed per tree.")
            .defineInRange("maxLeaves", 512, 0, 4096);

    public static final ModConfigSpec.DoubleValue LEAF_DROP_CHANCE = BUILDER
            .comment("Chance (0.0 to 1.0) that each removed leaf drops its normal loot (saplings, sticks, apples).")
            .defineInRange("leafDropChance", 0.25, 0.0, 1.0);

    public static final ModConfigSpec.IntValue TOOL_DAMAGE_PER_LOG = BUILDER
            .comment("Durability the axe loses per extra log felled. 0 means no damage.")
            .defineInRange("toolDamagePerLog", 1, 0, 100);

    public static final ModConfigSpec.BooleanValue PLAY_ANIMATION = BUILDER
            .comment("Send the falling-tree animation to nearby players. Turn off to save bandwidth.")
            .define("playFallAnimation", true);

    /**
     * Static fields initialize from top to bottom, so build() must stay after every define call.
     * An option declared below this line would be left out of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
