package com.example.examplemod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Runs on the client for every tree that falls. While the tree is in this list,
 * TreeFallRenderer draws it tipping over toward the direction it was felled.
 */
public class TreeFallHandler {

    /**
     * One tree in flight; everything except landed is fixed when it is queued.
     */
    public static class Anim {
        public final BlockPos base;
        public final Direction dir;
        public final List<TreeFallPayload.Entry> blocks;
        public final List<TreeFallPayload.Entry> leaves = new ArrayList<>();
        public final long startNanos;
        public final int length;       // height from the base to the highest block
        public final long fallNanos;   // how long the drop takes (grows with height)
        public final float landAngle;  // how far over the tree tips, in radians from upright
        public boolean landed = false; // the landing impact has happened

        public Anim(BlockPos base, Direction dir, List<TreeFallPayload.Entry> blocks,
                    int length, long fallNanos, float landAngle) {
            this.base = base;
            this.dir = dir;
            this.blocks = blocks;
            this.length = length;
            this.fallNanos = fallNanos;
            this.landAngle = landAngle;
            this.startNanos = System.nanoTime();
            for (TreeFallPayload.Entry e : blocks) {
                // Leaves are collected once here so shedLeaves can pick at random without scanning
                // logs every frame.
                if (e.state().getBlock() instanceof LeavesBlock) leaves.add(e);
            }
        }
    }

    public static final List<Anim> ANIMS = new ArrayList<>();

    /** Called when a felling message arrives. Queues the falling-tree animation. */
    public static void handle(TreeFallPayload payload, IPayloadContext context) {
        Level level = context.player().level();
        BlockPos base = payload.base();
        Direction dir = payload.dir();

        // how tall the tree is (logs and leaves alike)
        int topY = base.getY();
        Set<Long> treeBlocks = new HashSet<>();
        for (TreeFallPayload.Entry e : payload.blocks()) {
            topY = Math.max(topY, e.pos().getY());
            treeBlocks.add(e.pos().asLong());
        }
        // Clamped to at least 1 so a flat or empty tree still has a height for the fall time and
        // the landing scan.
        int length = Math.max(1, topY - base.getY());

        // The fall takes 0.8–1.9 seconds depending on how tall the tree is.
        double seconds = Math.min(1.9, Math.max(0.8, 0.7 + length * 0.045));
        long fallNanos = (long) (seconds * 1_000_000_000L);

        // How far over the fall tips. Look down the fall line for solid blocks
        // (not part of this tree) and stop the tree where it would touch them.
        float landAngle = (float) (Math.PI / 2);
        for (int i = 1; i <= length; i++) {
            BlockPos col = base.relative(dir, i);
            int h = 0;
            // Only the lowest four blocks of each column are checked; taller obstacles count as
            // four high.
            while (h < 4) {
                BlockPos p = col.above(h);
                // Blocks of the falling tree itself are ignored, otherwise the tree would land on
                // its own crown.
                if (treeBlocks.contains(p.asLong()) || !level.getBlockState(p).blocksMotion()) break;
                h++;
            }
            // An obstacle h high at distance i stops the tree at atan2(i - 1, h); h = 2 at i = 1
            // gives an angle of 0, which the floor below lifts.
            if (h > 0) landAngle = Math.min(landAngle, (float) Math.atan2(i - 1, h));
        }
        // Lower bound of 30 degrees, applied after the scan, so a blocked fall still tips visibly.
        landAngle = Math.max(landAngle, (float) Math.toRadians(30.0)); // never a token lean

        ANIMS.add(new Anim(base, dir, payload.blocks(), length, fallNanos, landAngle));
        while (ANIMS.size() > 8) ANIMS.remove(0); // cap so a forest can't pile up animations
    }
}
