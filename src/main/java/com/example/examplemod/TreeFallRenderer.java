package com.example.examplemod;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Iterator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws the falling-tree animation:
 *  - First the whole tree shudders for a moment, then it tips over, speeding
 *    up until it reaches its landing angle, then rocks back slightly.
 *  - The whole tree tips over as one piece: every block is drawn under the
 *    same rotation about the bottom edge of the base block.
 *  - Leaf particles are shed while it moves, taken only from the leaves that
 *    are part of the falling tree.
 *  - On landing it kicks up dust and leaves and plays impact sounds.
 */
@EventBusSubscriber(modid = TreeMod.MODID, value = Dist.CLIENT)
public class TreeFallRenderer {
    // Every tree gets this long to shudder before it lets go.
    private static final long SHUDDER_NANOS = 250_000_000; // 0.25 s
    // Time at the end for the tree to rock once it finishes falling.
    private static final long BOUNCE_NANOS = 350_000_000; // 0.35 s

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // Drawn once per frame, at a single stage, so trees appear among entities and not twice.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (TreeFallHandler.ANIMS.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, queued animations have nothing to draw into and are discarded.
        if (mc.level == null) { TreeFallHandler.ANIMS.clear(); return; }

        long now = System.nanoTime();
        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        Iterator<TreeFallHandler.Anim> it = TreeFallHandler.ANIMS.iterator();
        while (it.hasNext()) {
            TreeFallHandler.Anim a = it.next();
            // Progress is measured in wall-clock time, so a frame rate change alters smoothness
            // but not duration.
            long elapsed = now - a.startNanos;
            long total = SHUDDER_NANOS + a.fallNanos + BOUNCE_NANOS;

            // A frame gap that skips the bounce phase would otherwise miss the landing effects;
            // onLanded runs once before removal.
            if (elapsed > total) {
                // Safety net in case the landing impact was missed.
                if (!a.landed) onLanded(mc, a);
                it.remove();
                continue;
            }

            // How far the tree has tipped: a short tremor, then an accelerating
            // fall to landAngle, then a small decaying rebound.
            float angle;
            if (elapsed < SHUDDER_NANOS) {
                float u = elapsed / (float) SHUDDER_NANOS;
                // Four half-waves of |sin| in 0.25 s, peaking at 0.05 rad.
                angle = 0.05f * (float) Math.abs(Math.sin(u * Math.PI * 4)); // quick tremor
                // Shed leaves while it shakes.
                if (mc.level.random.nextFloat() < 0.15f) shedLeaves(mc, a, angle, 1);
            } else if (elapsed < SHUDDER_NANOS + a.fallNanos) {
                float t = (elapsed - SHUDDER_NANOS) / (float) a.fallNanos;
                // Quadratic ease-in: at half the fall time the tree has tipped only a quarter of
                // landAngle.
                angle = a.landAngle * t * t; // gather speed, then stop at the ground
                if (mc.level.random.nextFloat() < 0.5f) shedLeaves(mc, a, angle, 2);
            } else {
                // Set before calling onLanded so later frames in the bounce phase do not repeat
                // the effects.
                if (!a.landed) { a.landed = true; onLanded(mc, a); } // the thud lands now
                // A small rebound off the ground that dies away.
                float u = (elapsed - SHUDDER_NANOS - a.fallNanos) / (float) BOUNCE_NANOS;
                // The rebound is 0 at both ends of the phase, so the tree ends resting exactly at
                // landAngle.
                angle = a.landAngle - 0.18f * (float) Math.sin(u * Math.PI) * (1 - u);
            }

            // Pivot on the bottom edge of the base block, on the side the tree
            // falls toward.
            Direction d = a.dir;
            // One light value for the whole tree, sampled at the base, rather than per block.
            int light = LevelRenderer.getLightColor(mc.level, a.base.above());
            // The pivot sits on the base block's edge facing dir, for example x = 1.0 when falling
            // east.
            float px = 0.5f + 0.5f * d.getStepX();
            float pz = 0.5f + 0.5f * d.getStepZ();

            pose.pushPose();
            pose.translate(a.base.getX() - cam.x, a.base.getY() - cam.y, a.base.getZ() - cam.z);
            // The rotation axis is horizontal and perpendicular to dir, so the
            // tree always falls in the direction you chopped it.
            pose.translate(px, 0, pz);
            // The axis (z, 0, -x) is dir turned a quarter turn about vertical, so a positive angle
            // tips the top toward dir.
            pose.mulPose(new Quaternionf().fromAxisAngleRad(d.getStepZ(), 0, -d.getStepX(), angle));
            pose.translate(-px, 0, -pz);

            for (TreeFallPayload.Entry e : a.blocks) {
                pose.pushPose();
                pose.translate(e.pos().getX() - a.base.getX(), e.pos().getY() - a.base.getY(), e.pos().getZ() - a.base.getZ());
                mc.getBlockRenderer().renderSingleBlock(e.state(), pose, buffers, light, OverlayTexture.NO_OVERLAY);
                pose.popPose();
            }
            pose.popPose();
        }

        // Flushes the batched block geometry once after all trees are queued.
        buffers.endBatch();
    }

    /**
     * Sheds a few leaf particles from the falling crown, each from a random
     * leaf of the tree.
     */
    private static void shedLeaves(Minecraft mc, TreeFallHandler.Anim a, float angle, int count) {
        if (a.leaves.isEmpty()) return;
        RandomSource r = mc.level.random;
        // Every particle uses the first leaf's state, even when the tree mixes leaf types.
        BlockParticleOption opt = new BlockParticleOption(ParticleTypes.BLOCK, a.leaves.get(0).state());

        // Same spin the logs get, so the leaves fall out of the moving crown
        // rather than off a tree frozen in its old place.
        Direction d = a.dir;
        // Must match the rotation and pivot in onRender, or particles would appear away from the
        // drawn leaves.
        Quaternionf q = new Quaternionf().fromAxisAngleRad(d.getStepZ(), 0, -d.getStepX(), angle);
        float px = 0.5f + 0.5f * d.getStepX();
        float pz = 0.5f + 0.5f * d.getStepZ();

        for (int i = 0; i < count; i++) {
            TreeFallPayload.Entry e = a.leaves.get(r.nextInt(a.leaves.size()));
            // Leaf centre relative to the pivot; the pivot is added back after rotating.
            Vector3f v = new Vector3f(
                    e.pos().getX() - a.base.getX() + 0.5f - px,
                    e.pos().getY() - a.base.getY() + 0.5f,
                    e.pos().getZ() - a.base.getZ() + 0.5f - pz);
            q.transform(v);
            mc.level.addParticle(opt,
                    a.base.getX() + px + v.x, a.base.getY() + v.y, a.base.getZ() + pz + v.z,
                    0, -0.05, 0);
        }
    }

    /** The impact: a landing sound, a puff of dirt along where it lies, leaves landing. */
    private static void onLanded(Minecraft mc, TreeFallHandler.Anim a) {
        a.landed = true;
        Direction d = a.dir;
        BlockPos base = a.base;
        RandomSource r = mc.level.random;

        // How far out along the fall line the tip came to rest.
        float reach = a.length * (float) Math.sin(a.landAngle);

        BlockState leafState = null;
        // Takes the first leaf's state; stays null for a tree without leaves, which skips the leaf
        // effects and the grass sound.
        for (TreeFallPayload.Entry e : a.leaves) { leafState = e.state(); break; }

        // Dust puffs every other block along where the tree lies.
        BlockState ground = mc.level.getBlockState(base.below());
        // Air below the base would give an invisible puff, so dirt is used instead.
        if (ground.isAir()) ground = Blocks.DIRT.defaultBlockState();
        BlockParticleOption dust = new BlockParticleOption(ParticleTypes.BLOCK, ground);
        double y = base.getY() + 0.1;
        // Starts one block out; a reach below 1 produces no puffs.
        for (int i = 1; i <= reach; i += 2) {
            double x = base.getX() + 0.5 + d.getStepX() * i;
            double z = base.getZ() + 0.5 + d.getStepZ() * i;
            for (int k = 0; k < 4; k++) {
                mc.level.addParticle(dust, x + (r.nextDouble() - 0.5), y, z + (r.nextDouble() - 0.5),
                        (r.nextDouble() - 0.5) * 0.2, 0.1 + r.nextDouble() * 0.15, (r.nextDouble() - 0.5) * 0.2);
            }
        }

        // Leaf scatter around where the crown came to rest.
        double tipX = base.getX() + 0.5 + d.getStepX() * reach;
        double tipZ = base.getZ() + 0.5 + d.getStepZ() * reach;
        if (leafState != null) {
            BlockParticleOption leaves = new BlockParticleOption(ParticleTypes.BLOCK, leafState);
            for (int k = 0; k < 30; k++) {
                mc.level.addParticle(leaves,
                        tipX + (r.nextDouble() - 0.5) * 3, y + r.nextDouble() * 2,
                        tipZ + (r.nextDouble() - 0.5) * 3,
                        (r.nextDouble() - 0.5) * 0.1, 0.05 + r.nextDouble() * 0.1, (r.nextDouble() - 0.5) * 0.1);
            }
        }

        // Sounds are positional, so distance falls off by itself.
        double midX = base.getX() + 0.5 + d.getStepX() * (reach / 2.0);
        double midZ = base.getZ() + 0.5 + d.getStepZ() * (reach / 2.0);
        mc.level.playLocalSound(midX, y, midZ, SoundEvents.WOOD_FALL, SoundSource.BLOCKS, 2.0f, 0.5f, false);
        mc.level.playLocalSound(midX, y, midZ, ground.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.5f, 0.6f, false);
        if (leafState != null) {
            mc.level.playLocalSound(tipX, y, tipZ, SoundEvents.GRASS_BREAK, SoundSource.BLOCKS, 1.5f, 0.7f, false);
        }
    }
}
